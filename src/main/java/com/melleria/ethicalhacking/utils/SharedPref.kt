package com.melleria.ethicalhacking.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPref(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, default: Boolean = false) = preferences.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String) = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    companion object {
        fun getInstance(context: Context) =
            SharedPref(context.getSharedPreferences("ethical_hacking", Context.MODE_PRIVATE))
    }
}

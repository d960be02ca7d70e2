package com.melleria.ethicalhacking.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.adapters.FragmentPageAdapter

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val viewPager = findViewById<ViewPager>(R.id.main_viewpager)
        viewPager.adapter = FragmentPageAdapter(supportFragmentManager, 2)
        findViewById<TabLayout>(R.id.main_tabs).setupWithViewPager(viewPager)
    }
}

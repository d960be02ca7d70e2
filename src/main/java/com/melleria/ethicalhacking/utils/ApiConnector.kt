package com.melleria.ethicalhacking.utils

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

class ApiConnector {

    companion object {

        // GET through Volley: the body on success, the VolleyError's text on failure
        fun getResponse(url: String, context: Context, result: ResponseResult) {
            val queue = Volley.newRequestQueue(context)
            queue.add(StringRequest(Request.Method.GET, url,
                { queue.stop(); result.result(it) },
                { queue.stop(); result.error(it.toString()) }))
        }

        fun getNewsResponse(url: String, context: Context, result: ResponseResult) {
            getResponse(url, context, result)
        }

        interface ResponseResult {
            fun result(response: String)
            fun error(error: String)
        }
    }
}

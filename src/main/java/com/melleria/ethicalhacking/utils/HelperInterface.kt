package com.melleria.ethicalhacking.utils

import com.melleria.ethicalhacking.models.TopNewsModel

class HelperInterface {

    companion object {
        interface ListResponse {
            fun listResponse(list: ArrayList<TopNewsModel>)
        }
    }
}

/*
 * Response wrapper for the agreement list; code defaults to "200".
 */
package com.wellenia.brother.bean

data class ProtocolBean(
    var msg: String = "",
    var code: String = "200",
    var data: MutableList<ProtocolItem>? = null
)

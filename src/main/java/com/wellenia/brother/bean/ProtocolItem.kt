/*
 * One agreement entry; handleData renders its content as rich text.
 */
package com.wellenia.brother.bean

data class ProtocolItem(
    var id: String,
    var title: String,
    var content: String
)

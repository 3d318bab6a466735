/*
 * Parses one tab-separated line such as id=x<TAB>messages=a,b into id x with messages a and b.
 */
package jp.co.bravenix.crossword.models

class MessagePool(
    val id: String,
    private val messages: List<String>
) {
    fun randomMessage() = messages.random()

    companion object Parser {
        fun parse(s: String): MessagePool {
            val fields = s.split("\t")
            val id = fields[0].substring("id=".length)
            val messages = fields[1].substring("messages=".length)
            return MessagePool(id, messages.split(","))
        }
    }
}

/*
 * Holds optional text and an optional hex colour to show it in.
 */
package content

class Message(val text: String?, val hexColor: String?)

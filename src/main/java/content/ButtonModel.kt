/*
 * Describes a button: its label message and optional background hex colour.
 */
package content

class ButtonModel(val label: Message, val backgroundHexColor: String?)

/*
 * Declares five empty classes that the dialog registers as known types.
 */
package model

class Group
class Block
class Item
class Section
class Sheet

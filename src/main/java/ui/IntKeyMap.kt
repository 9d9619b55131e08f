package ui

typealias IntKeyMap = android.util.SparseArray<Any>

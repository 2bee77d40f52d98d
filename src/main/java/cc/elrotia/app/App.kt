package cc.elrotia.app

/**
 * Process-wide mutable list that starts empty; every caller in the process shares the same
 * contents.
 */
val regexList = mutableListOf<String>()

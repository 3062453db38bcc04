package com.zendevia.di.common

/**
 * The key a factory is kept and resolved under.
 */
fun createKey(qualifier: String, clazz: Class<*>): String = "$qualifier:${clazz.name}"

/*
 * Keeps factories in a map under a qualifier-and-class key and builds a new instance on each
 * provide. module() runs a block of declarations on a fresh Module.
 */
package com.zendevia.di.module

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * Keeps factories by key and makes a new instance on each [provide].
 */
class Module {
    private val factories = mutableMapOf<String, (ParametersHolder) -> Any>()

    fun <T : Any> factoryProvide(clazz: Class<T>, qualifier: String, factory: (ParametersHolder) -> T) {
        // A second factory under the same qualifier and class replaces the first.
        factories[createKey(qualifier, clazz)] = factory
    }

    /**
     * An unregistered key throws IllegalStateException rather than returning null.
     */
    fun provide(key: String, params: ParametersHolder): Any =
        factories[key]?.invoke(params) ?: error("No factory for $key")
}

fun module(declarations: Module.() -> Unit): Module = Module().apply(declarations)

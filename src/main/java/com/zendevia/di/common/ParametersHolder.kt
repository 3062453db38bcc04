package com.zendevia.di.common

/**
 * The values a factory is given, each under a qualifier.
 */
class ParametersHolder(private vararg val values: Pair<String, Any>) {

    /**
     * The value under [qualifier] if it is a [clazz], else null.
     */
    fun <T> getOrNull(clazz: Class<T>, qualifier: String): T? =
        values.firstOrNull { (valueQualifier, value) -> valueQualifier == qualifier && clazz.isInstance(value) }
            ?.let { clazz.cast(it.second) }
}

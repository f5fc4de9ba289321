/*
 * Gson type token capturing Any, so the generic target type survives to runtime.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadOrCreateJsonTypeToken : TypeToken<Any>()

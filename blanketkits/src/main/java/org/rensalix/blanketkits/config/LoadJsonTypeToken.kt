/*
 * Gson type token capturing Any as the runtime target type for parsing.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadJsonTypeToken : TypeToken<Any>()

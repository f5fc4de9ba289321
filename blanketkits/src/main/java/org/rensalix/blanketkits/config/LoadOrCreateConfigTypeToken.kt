/*
 * Gson type token capturing BlanketKitsConfig.Config as the deserialization target type.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadOrCreateConfigTypeToken : TypeToken<BlanketKitsConfig.Config>()

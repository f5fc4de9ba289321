/*
 * Gson type token capturing BlanketKitsConfig.MenuConfig as the target type for deserialization.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadOrCreateMenuConfigTypeToken : TypeToken<BlanketKitsConfig.MenuConfig>()

/*
 * Gson type token capturing BlanketKitsConfig.KitConfig so Gson can deserialize into that type.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadKitConfigTypeToken : TypeToken<BlanketKitsConfig.KitConfig>()

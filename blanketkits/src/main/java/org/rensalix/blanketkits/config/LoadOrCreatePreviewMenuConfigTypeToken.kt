/*
 * Gson type token capturing BlanketKitsConfig.PreviewMenuConfig as the target type for
 * deserialization.
 */
package org.rensalix.blanketkits.config

import com.google.gson.reflect.TypeToken

class LoadOrCreatePreviewMenuConfigTypeToken : TypeToken<BlanketKitsConfig.PreviewMenuConfig>()

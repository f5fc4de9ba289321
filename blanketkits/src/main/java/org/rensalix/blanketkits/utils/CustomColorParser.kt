package org.rensalix.blanketkits.utils

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_5250

object CustomColorParser {
    /**
     * Turns "&" and "§" colour and format codes into styled text; the codes themselves are
     * dropped, and a "&" or "§" not followed by a code is kept as it is.
     */
    fun processAllFormats(text: String): class_5250 {
        val result = class_2561.method_43473()
        val run = StringBuilder()
        var style = class_2583.field_24360
        fun appendRun() {
            // Empty runs add no sibling, so back-to-back codes create no empty text parts.
            if (run.isNotEmpty()) result.method_10852(class_2561.method_43470(run.toString()).method_10862(style))
            run.clear()
        }
        var i = 0
        while (i < text.length) {
            // A code char in the last position, or one followed by a char that is not a formatting
            // code, is kept as plain text.
            val formatting = if ((text[i] == '&' || text[i] == '§') && i + 1 < text.length) class_124.method_544(text[i + 1]) else null
            if (formatting == null) {
                run.append(text[i++])
                continue
            }
            appendRun()
            // Each code is added to the style built so far, and that style covers only the text
            // after it.
            style = style.method_27706(formatting)
            i += 2
        }
        appendRun()
        return result
    }
}

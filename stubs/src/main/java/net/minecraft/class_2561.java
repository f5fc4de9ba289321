// Stand-in for Minecraft's Text (class_2561): a text with a style and appended siblings.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    /** Text.of: the message itself when it is a Text, else a literal of its string. */
    static class_2561 method_54155(Message message) {
        return message instanceof class_2561 text ? text : method_43470(message.getString());
    }

    /** Text.literal */
    static class_5250 method_43470(String content) {
        return new class_5250(content);
    }

    /** Text.empty */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();
}

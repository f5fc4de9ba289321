// Stand-in for Minecraft's DataComponentTypes (class_9334): the components the mod sets.
package net.minecraft;

public final class class_9334 {
    /**
     * These are bare named keys, not registered or given codecs as Minecraft's component types
     * are.
     */
    public static final class_9331<class_9280> field_49637 = new class_9331<>("custom_model_data");
    public static final class_9331<class_9300> field_49630 = new class_9331<>("unbreakable");
    public static final class_9331<Integer> field_49629 = new class_9331<>("damage");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");
    public static final class_9331<Boolean> field_49641 = new class_9331<>("enchantment_glint_override");
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    public static final class_9331<class_9302> field_49606 = new class_9331<>("written_book_content");
    public static final class_9331<class_9301> field_49653 = new class_9331<>("writable_book_content");

    private class_9334() {
    }
}

/*
 * Holds int ids for views, accessibility tags and requests as static fields, laid out like a
 * generated resource id class. Every field initialised in its declaration is a compile-time
 * constant that other classes copy into their own bytecode, so changing one means rebuilding those
 * classes. The three ids assigned in the static block are not constants and are read from this
 * class at run time.
 */
package app.widget.host;

/**
 * Resource ids, in the manner of the package's R.id class.
 */
public final class ResourceIds {

    /**
     * These three are blank finals, so the static block must assign each exactly once before the
     * class finishes initialising. A second assignment or a missing one fails compilation.
     */
    public static final int APPWIDGET_HOST_ID;
    public static final int REQUEST_PICK_APPWIDGET;
    public static final int REQUEST_CREATE_APPWIDGET;
    /**
     * Values follow the names in string order, so the two-digit actions sit between _1 and _2: _1
     * is 2131165195, _10 is 2131165196 and _2 is 2131165206.
     */
    public static final int accessibility_action_clickable_span = 2131165193;
    public static final int accessibility_custom_action_0 = 2131165194;
    public static final int accessibility_custom_action_1 = 2131165195;
    public static final int accessibility_custom_action_10 = 2131165196;
    public static final int accessibility_custom_action_11 = 2131165197;
    public static final int accessibility_custom_action_12 = 2131165198;
    public static final int accessibility_custom_action_13 = 2131165199;
    public static final int accessibility_custom_action_14 = 2131165200;
    public static final int accessibility_custom_action_15 = 2131165201;
    public static final int accessibility_custom_action_16 = 2131165202;
    public static final int accessibility_custom_action_17 = 2131165203;
    public static final int accessibility_custom_action_18 = 2131165204;
    public static final int accessibility_custom_action_19 = 2131165205;
    public static final int accessibility_custom_action_2 = 2131165206;
    public static final int accessibility_custom_action_20 = 2131165207;
    public static final int accessibility_custom_action_21 = 2131165208;
    public static final int accessibility_custom_action_22 = 2131165209;
    public static final int accessibility_custom_action_23 = 2131165210;
    public static final int accessibility_custom_action_24 = 2131165211;
    public static final int accessibility_custom_action_25 = 2131165212;
    public static final int accessibility_custom_action_26 = 2131165213;
    public static final int accessibility_custom_action_27 = 2131165214;
    public static final int accessibility_custom_action_28 = 2131165215;
    public static final int accessibility_custom_action_29 = 2131165216;
    public static final int accessibility_custom_action_3 = 2131165217;
    public static final int accessibility_custom_action_30 = 2131165218;
    public static final int accessibility_custom_action_31 = 2131165219;
    public static final int accessibility_custom_action_4 = 2131165220;
    public static final int accessibility_custom_action_5 = 2131165221;
    public static final int accessibility_custom_action_6 = 2131165222;
    public static final int accessibility_custom_action_7 = 2131165223;
    public static final int accessibility_custom_action_8 = 2131165224;
    public static final int accessibility_custom_action_9 = 2131165225;
    /**
     * From here the values have gaps, for example 2131165234 between action_container and
     * action_divider, so no id can be worked out from its neighbour by adding one.
     */
    public static final int action_container = 2131165233;
    public static final int action_divider = 2131165235;
    public static final int action_image = 2131165236;
    public static final int action_text = 2131165242;
    public static final int actions = 2131165243;
    public static final int addWidget = 2131165246;
    public static final int async = 2131165252;
    public static final int blocking = 2131165255;
    public static final int chronometer = 2131165262;
    public static final int dialog_button = 2131165273;
    public static final int forever = 2131165282;
    public static final int icon = 2131165286;
    public static final int icon_group = 2131165287;
    public static final int info = 2131165291;
    public static final int italic = 2131165292;
    public static final int line1 = 2131165295;
    public static final int line3 = 2131165296;
    public static final int main_layout = 2131165299;
    public static final int normal = 2131165305;
    public static final int notification_background = 2131165306;
    public static final int notification_main_column = 2131165307;
    public static final int notification_main_column_container = 2131165308;
    public static final int removeWidget = 2131165313;
    public static final int right_icon = 2131165315;
    public static final int right_side = 2131165316;
    /**
     * Every value in this class, including the three set in the static block, is distinct, so a
     * comparison against one of these ids never matches another.
     */
    public static final int tag_accessibility_actions = 2131165346;
    public static final int tag_accessibility_clickable_spans = 2131165347;
    public static final int tag_accessibility_heading = 2131165348;
    public static final int tag_accessibility_pane_title = 2131165349;
    public static final int tag_screen_reader_focusable = 2131165350;
    public static final int tag_transition_group = 2131165352;
    public static final int tag_unhandled_key_event_manager = 2131165353;
    public static final int tag_unhandled_key_listeners = 2131165354;
    public static final int text = 2131165355;
    public static final int text2 = 2131165356;
    public static final int time = 2131165359;
    public static final int title = 2131165360;

    static {
        // All three are below 2131165193, the smallest declared constant, and none of them reads
        // another, so the order of these assignments does not matter.
        APPWIDGET_HOST_ID = 2131165185;
        REQUEST_CREATE_APPWIDGET = 2131165189;
        REQUEST_PICK_APPWIDGET = 2131165190;
    }
}

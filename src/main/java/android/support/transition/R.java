package android.support.transition;

public final class R
{
    public static final class id
    {
        public static final int action_container = 2131296271;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_text = 2131296280;
        public static final int actions = 2131296281;
        public static final int async = 2131296322;
        public static final int blocking = 2131296336;
        public static final int chronometer = 2131296362;
        public static final int forever = 2131296459;
        public static final int ghost_view = 2131296484;
        public static final int icon = 2131296501;
        public static final int icon_group = 2131296502;
        public static final int info = 2131296539;
        public static final int italic = 2131296540;
        public static final int line1 = 2131296557;
        public static final int line3 = 2131296558;
        public static final int normal = 2131296595;
        public static final int notification_background = 2131296599;
        public static final int notification_main_column = 2131296600;
        public static final int notification_main_column_container = 2131296601;
        public static final int parent_matrix = 2131296614;
        public static final int right_icon = 2131296658;
        public static final int right_side = 2131296659;
        public static final int save_image_matrix = 2131296664;
        public static final int save_non_transition_alpha = 2131296665;
        public static final int save_scale_type = 2131296666;
        public static final int tag_transition_group = 2131296729;
        public static final int text = 2131296730;
        public static final int text2 = 2131296731;
        public static final int time = 2131296748;
        public static final int title = 2131296749;
        public static final int transition_current_scene = 2131296757;
        public static final int transition_layout_save = 2131296758;
        public static final int transition_position = 2131296759;
        public static final int transition_scene_layoutid_cache = 2131296760;
        public static final int transition_transform = 2131296761;
    }
}

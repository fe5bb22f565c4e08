package androidx.navigation;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int action = 2130968578;
        public static final int data = 2130969208;
        public static final int dataPattern = 2130969209;
        public static final int graph = 2130969415;
        public static final int navGraph = 2130969817;
        public static final int targetPackage = 2130970173;
    }

    public static final class id {
        private id() {}

        public static final int nav_controller_view_tag = 2131428066;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ActivityNavigator = {16842755, 2130968578, 2130969208, 2130969209, 2130970173};
        public static final int ActivityNavigator_action = 1;
        public static final int ActivityNavigator_android_name = 0;
        public static final int ActivityNavigator_data = 2;
        public static final int ActivityNavigator_dataPattern = 3;
        public static final int ActivityNavigator_targetPackage = 4;
        public static final int[] NavHost = {2130969817};
        public static final int NavHost_navGraph = 0;
        public static final int[] NavInclude = {2130969415};
        public static final int NavInclude_graph = 0;
    }
}

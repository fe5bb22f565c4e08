/*
 * Holds int resource identifiers for colours, fonts, view ids, a layout and a style, grouped into
 * nested classes named after Android resource types. Each nested class has a private constructor
 * and holds only constants.
 */
package com.solberia.shared.android.ui;

public final class SharedUiResources {
    private SharedUiResources() {
    }

    public static final class color {
        private color() {
        }

        /**
         * The alert dialog colours come in pairs: each of background, button, message and title
         * has a plain entry and a _dark entry.
         */
        public static final int alertdialog_background = 2131099683;
        public static final int alertdialog_background_dark = 2131099684;
        public static final int alertdialog_button = 2131099685;
        public static final int alertdialog_button_dark = 2131099686;
        public static final int alertdialog_message = 2131099687;
        public static final int alertdialog_message_dark = 2131099688;
        public static final int alertdialog_title = 2131099689;
        public static final int alertdialog_title_dark = 2131099690;
    }

    public static final class font {
        private font() {
        }

        public static final int fidelity_sans_bold = 2131296262;
        public static final int fidelity_sans_regular = 2131296269;
    }

    public static final class Id {
        private Id() {
        }

        /**
         * The two view ids and the layout below are separate resources; nothing here links an id
         * to the layout that contains it.
         */
        public static final int compose_view = 2131427569;
        public static final int root_layout = 2131428282;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_alert_dialog = 2131623967;
    }

    public static final class style {
        private style() {
        }

        public static final int TranslucentDialogTheme = 2132149144;
    }
}

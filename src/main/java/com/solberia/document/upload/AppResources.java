/*
 * Exposes ids from this package's generated R class under nested holders named after the R
 * resource types they copy: drawable, layout, string, raw, id and color. Every holder has only
 * static final int fields and a private constructor, so nothing here is instantiated or changed. A
 * field equals its R counterpart, so getString(AppResources.string.fdd_cancel) returns the same
 * text as getString(R.string.fdd_cancel).
 */
package com.solberia.document.upload;

public final class AppResources {

	private AppResources() { }

	/**
	 * Drawable ids; the blank lines split the entries into groups but carry no meaning to the
	 * compiler.
	 */
	public static final class drawable {

		private drawable() { }

		public static final int fdd_upload_grey_icon = R.drawable.fdd_upload_grey_icon;
		public static final int fdd_ic_error_large = R.drawable.fdd_ic_error_large;
		public static final int fdd_upload_icon = R.drawable.fdd_upload_icon;
		public static final int fdd_ic_error = R.drawable.fdd_ic_error;
		public static final int fdd_left_arrow_side = R.drawable.fdd_left_arrow_side;
		public static final int fdd_ic_close = R.drawable.fdd_ic_close;
		public static final int fdd_ic_outlined_icon_large = R.drawable.fdd_ic_outlined_icon_large;

		public static final int fdd_ic_photo_camera = R.drawable.fdd_ic_photo_camera;
        public static final int fdd_ic_retry = R.drawable.fdd_ic_retry;
        public static final int fdd_ic_scan_document = R.drawable.fdd_ic_scan_document;
        public static final int fdd_icon_close = R.drawable.fdd_icon_close;
        public static final int fdd_ic_arrow_back = R.drawable.fdd_ic_arrow_back;
        public static final int fdd_ic_choose_photo = R.drawable.fdd_ic_choose_photo;
        public static final int fdd_ic_attach_file = R.drawable.fdd_ic_attach_file;

        public static final int fdd_placeholder_icon = R.drawable.fdd_placeholder_icon;
        public static final int fdd_trash_icon = R.drawable.fdd_trash_icon;
        public static final int fdd_outlined_error_icon = R.drawable.fdd_outlined_error_icon;

    }

	/**
	 * Holds a single layout id, the value an inflater or setContentView takes to build that
	 * layout.
	 */
	public static final class layout {
		private layout() { }

		public static final int fdd_actvity_main = R.layout.fdd_actvity_main;
	}

	public static final class string {
		private string() { }

		public static final int fddDot_code = R.string.fddDot_code;
		public static final int fdd_Loading = R.string.fdd_Loading;
		public static final int fdd_app_name = R.string.fdd_app_name;
        public static final int fdd_start_app = R.string.fdd_start_app;
		public static final int fdd_cancel = R.string.fdd_cancel;
        public static final int fdd_content_error_title = R.string.fdd_content_error_title;
        public static final int fdd_content_error_subtitle = R.string.fdd_content_error_subtitle;
        public static final int fdd_doc_list_page_back = R.string.fdd_doc_list_page_back;
        public static final int fdd_error = R.string.fdd_error;
        public static final int fdd_prefs_document_upload = R.string.fdd_prefs_document_upload;
    }

	/**
	 * Ids of raw resources, which Android packages as-is and hands back as an input stream rather
	 * than parsing them.
	 */
	public static final class raw {
		private raw() { }

		public static final int fddresponse = R.raw.fddresponse;
        public static final int fddresponsespanish = R.raw.fddresponsespanish;

    }

	/**
	 * A view id generated from an id declaration in XML, which findViewById accepts to look up the
	 * matching view.
	 */
	public static final class id {
		private id() { }

		public static final int main_container = R.id.main_container;
	}

	/**
	 * Color id; resolving it returns the packed color value for the current configuration.
	 */
	public static final class color {
		private color() { }

		public static final int cdl_black = R.color.cdl_black;
	}

}

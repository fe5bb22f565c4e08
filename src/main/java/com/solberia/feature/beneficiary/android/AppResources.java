/*
 * Copies ids out of this package's generated R class into nested holders for drawables, colors,
 * dimensions and strings, each named after the R type it mirrors. Every field is a static final
 * int equal to its R counterpart. For example, AppResources.dimen.fba_detail_padding_start and
 * R.dimen.fba_detail_padding_start resolve to the same dimension. The outer and nested classes
 * have private constructors and serve only as containers for these constants.
 */
package com.solberia.feature.beneficiary.android;

/**
 * Defines Constants Resource references. Use in an Android Library that requires additional resources in the applications referenced by the library.
 */
public final class AppResources {

    /**
     * Blocks instantiation; callers only touch the nested static fields.
     */
    private AppResources() {
	}


	/**
	 * Drawable ids. The right side must name an existing R.drawable entry, so removing or renaming
	 * a drawable resource breaks compilation here.
	 */
	public static final class drawable {
        private drawable() {
		}

		public static final int fba_icon_warning = R.drawable.fba_icon_warning;
		public static final int fba_icon_info_cicle = R.drawable.fba_icon_info_cicle;

	}

	/**
	 * Color id; Resources or ContextCompat turn it into a packed ARGB value.
	 */
	public static final class color {
		private color() {
		}

		public static final int fba_beneficiary_plan_background = R.color.fba_beneficiary_plan_background;
	}

	/**
	 * Dimension ids. Resources.getDimensionPixelSize converts each one to pixels for the device
	 * density and, for sp units, for the user's font scale.
	 */
	public static final class dimen {
		private dimen() {
		}

		public static final int fba_padding_type_name = R.dimen.fba_padding_type_name;
		public static final int fba_clean_20_sp = R.dimen.fba_clean_20_sp;
		public static final int fba_detail_padding_end = R.dimen.fba_detail_padding_end;
		public static final int fba_detail_padding_start = R.dimen.fba_detail_padding_start;
	}

	/**
	 * String ids for this feature's screens; the blank lines only separate groups of entries.
	 */
	public static final class string {
        private string() {
		}

		public static final int fba_beneficiary_title = R.string.fba_beneficiary_title;
		public static final int fba_beneficiary_edit_link_title = R.string.fba_beneficiary_edit_link_title;
		public static final int fba_beneficiary_page_name = R.string.fba_beneficiary_page_name;
		public static final int fba_beneficiary_briefing = R.string.fba_beneficiary_briefing;
		public static final int fba_beneficiary_exp_description = R.string.fba_beneficiary_exp_description;
		public static final int fba_beneficiary_col_description = R.string.fba_beneficiary_col_description;

		/**
		 * Label string ids; their order in this class has no effect on how or where they are
		 * shown.
		 */
		public static final int fba_beneficiary_label_name = R.string.fba_beneficiary_label_name;
		public static final int fba_beneficiary_label_primary = R.string.fba_beneficiary_label_primary;
		public static final int fba_beneficiary_label_contingent = R.string.fba_beneficiary_label_contingent;
		public static final int fba_beneficiary_label_taxid = R.string.fba_beneficiary_label_taxid;
		public static final int fba_beneficiary_label_date_of_birth = R.string.fba_beneficiary_label_date_of_birth;
		public static final int fba_beneficiary_label_relationship = R.string.fba_beneficiary_label_relationship;
		public static final int fba_beneficiary_label_percentage_assigned = R.string.fba_beneficiary_label_percentage_assigned;
		public static final int fba_beneficiary_label_per_stirpes = R.string.fba_beneficiary_label_per_stirpes;
		public static final int fba_beneficiary_yes = R.string.fba_beneficiary_yes;
		public static final int fba_beneficiary_no = R.string.fba_beneficiary_no;
		public static final int fba_beneficiary_message_no_beneficiary_plan = R.string.fba_beneficiary_message_no_beneficiary_plan;
		public static final int fba_beneficiary_message_no_beneficiary_detail = R.string.fba_beneficiary_message_no_beneficiary_detail;
		public static final int fba_beneficiary_message_failed = R.string.fba_beneficiary_message_failed;
		/**
		 * Like the entries around it, this is only an id. Any placeholders in the string are
		 * filled by the caller through getString with format arguments.
		 */
		public static final int fba_beneficiary_mask_ssn = R.string.fba_beneficiary_mask_ssn;
		public static final int fba_date_of_trust = R.string.fba_date_of_trust;
		public static final int fba_beneficiary_dob_format = R.string.fba_beneficiary_dob_format;
		public static final int fba_beneficiary_percentage = R.string.fba_beneficiary_percentage;
		public static final int fba_beneficiary_a11y_back = R.string.fba_beneficiary_a11y_back;
		public static final int fba_error_message = R.string.fba_error_message;
		public static final int fba_beneficiary_successor_participant = R.string.fba_beneficiary_successor_participant;
		public static final int fba_beneficiary_learn_more_helios = R.string.fba_beneficiary_learn_more_helios;

		/**
		 * Trailing group of ids; each one still has to name a real R.string entry.
		 */
		public static final int fba_no_beneficiary_eligible_accounts = R.string.fba_no_beneficiary_eligible_accounts;
		public static final int fba_font = R.string.fba_font;
		public static final int fba_beneficiary_learn_more = R.string.fba_beneficiary_learn_more;


	}
}

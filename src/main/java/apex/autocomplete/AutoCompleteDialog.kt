/*
 * Shows a full-screen searchable list of OptionItem entries and reports the choice through a
 * callback that takes a pair and a flag. Data and callback come from the constructor or the
 * setters and must be set before the view is created. Each keystroke refilters the list and
 * rebuilds its adapter. Tapping an item reports that item with true. Cancelling, pausing or the
 * cancel button report null with false, and every path then dismisses. Lists longer than
 * maxItemsWithoutSearch stay hidden until a keyword of at least two characters narrows them.
 */
package apex.autocomplete

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import apex.binding.ApexComplexAutocompleteFragmentBinding
import com.solberia.apex.AppResources
import com.solberia.apex.android.core.ButtonVariant
import com.solberia.apex.android.core.KeyValuePair
import app.options.OptionClickListener
import app.options.OptionItem
import app.options.OptionsAdapter

internal class AutoCompleteDialog(
    context: Context,
    dataSource: MutableList<OptionItem>? = null,
    result: ((KeyValuePair?, Boolean) -> Unit)? = null
) :
    DialogFragment(), OptionClickListener {
    lateinit var binding: ApexComplexAutocompleteFragmentBinding

    private var items: MutableList<OptionItem>? = null
    var title: String? = ""
    private var resultCallback: ((KeyValuePair?, Boolean) -> Unit)? = null

    private var dismissOnSelect = true
    private var defaultSubtext: String = context.resources.getString(AppResources.string.apex_autocomplete_fragment_subtext)
    private var currentSubtext: String? = ""
    private var maxItemsWithoutSearch = 50

    /**
     * dismissOnSelect is only set at its declaration, so this is always true.
     */
    override fun isSingleUse() = dismissOnSelect

    override fun onItemClick(item: KeyValuePair) {
        resultCallback?.invoke(item, true)
        dismiss()
    }

    init {
        setDataSource(dataSource)
        resultCallback = result
    }

    fun setDataSource(dataSource: MutableList<OptionItem>?) {
        items = dataSource
    }

    fun setResultListener(result: (KeyValuePair?, Boolean) -> Unit) {
        resultCallback = result
    }

    override fun onCancel(dialog: DialogInterface) {
        dismissWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        binding = ApexComplexAutocompleteFragmentBinding.inflate(LayoutInflater.from(context), container, false)
        setupViews()
        return binding.root
    }

    /**
     * Leaving the screen without removal, for example by backgrounding the app, counts as a
     * cancel. The check skips a fragment that is already being removed.
     */
    override fun onPause() {
        super.onPause()
        if (!isRemoving) dismissWithResult()
    }

    /**
     * With 80 items, the keyword "a" matching 60 gives 60 > 50 with length 1 < 2, so the list is
     * hidden. The found-count subtext is then replaced by the default. With "ab" the list is
     * shown. An empty keyword keeps the whole source.
     */
    private fun filterItems(keyword: String?) {
        val filtered: List<OptionItem>
        // A detached fragment has no context, so filtering silently does nothing.
        val context = this.context ?: return
        val source = items ?: emptyList()
        if (keyword.isNullOrEmpty()) {
            filtered = source
        } else {
            filtered = source.filter { matchesKeyword(it, keyword) }
            setSubtext(context.getString(AppResources.string.apex_autocomplete_fragment_items_found_subtext, "${filtered.size}"))
            binding.text.hint = currentSubtext
        }

        // If more than 50 options are shown and the keyword is shorter than 2 characters, don't show the list
        if (filtered.size > maxItemsWithoutSearch && (keyword?.length ?: 0) < 2) {
            binding.optionsList.visibility = View.GONE
            setSubtext(defaultSubtext)
            binding.text.hint = defaultSubtext
        } else {
            binding.optionsList.visibility = View.VISIBLE

            val adapter = OptionsAdapter(context, filtered, this)
            with(binding.optionsList) {
                setRecyclerAdapter(adapter)
            }
        }
    }

    /**
     * Case-insensitive substring match on any of the four texts. A null optional field counts as
     * no match.
     */
    private fun matchesKeyword(item: OptionItem, keyword: String) =
        item.title.contains(keyword, true) ||
                item.subtitle?.contains(keyword, true) ?: false ||
                item.detailTitle?.contains(keyword, true) ?: false ||
                item.detailSubtitle?.contains(keyword, true) ?: false

    private fun dismissWithResult() {
        resultCallback?.invoke(null, false)
        dismiss()
    }

    private fun setupViews() {
        title?.let {
            binding.title.text = it
        }

        // the list starts hidden when there are too many options to show without a search
        binding.optionsList.isVisible = items?.size ?: 0 <= maxItemsWithoutSearch
        setSubtext(defaultSubtext)

        binding.cancelButton.variant = ButtonVariant.TERTIARY
        binding.cancelButton.action = { dismissWithResult() }

        binding.text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterItems(s.toString())
            }
        })

        // Gives screen readers the dialog title as pane title and the current subtext as
        // description, read after the title view.
        ViewCompat.setAccessibilityDelegate(binding.text, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                info.paneTitle = title

                info.contentDescription = currentSubtext

                info.setTraversalAfter(binding.title)
            }
        })

        // Focus and a forced keyboard let the user type a search straight away.
        binding.text.showSoftInputOnFocus = true
        binding.text.requestFocus()
        val imm: InputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * A null text hides the subtext view but is still stored, so the accessibility description
     * becomes null.
     */
    private fun setSubtext(text: String?) {
        currentSubtext = text
        if (text != null) {
            binding.searchSubtext.text = text
            binding.searchSubtext.visibility = View.VISIBLE
        } else {
            binding.searchSubtext.visibility = View.GONE
        }
    }
}

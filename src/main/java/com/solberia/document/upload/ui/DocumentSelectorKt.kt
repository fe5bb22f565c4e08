/*
 * A Compose screen where the user picks a subtype for a chosen document type and then moves on to
 * the upload route. DocumentSelector creates the shared state: a selection flag, the chosen
 * subtype key, a validation flag, a focus-eligibility flag and two focus requesters. It passes
 * that state to ShowApexMenuPicker and NextButtonDisplay. The picker builds its options from the
 * keys of documentSubTypeList and writes the user's choice back into that shared state and into
 * the document data. The Next button either navigates or turns validation on, and effects keyed on
 * those flags move focus through focusAfterDelay.
 */
package com.solberia.document.upload.ui

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavController
import ui.button.ApexButton
import com.solberia.document.upload.data.BackNavigationFlags
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.FilesAddedToUploadList
import com.solberia.document.upload.data.ScreenPageTitleParams
import com.solberia.document.upload.util.ScreenRoute
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import optionslist.MultiSelectOptions
import optionslist.OptionsListSection
import optionslist.OptionsListSelectableItem
import optionslist.OptionsListValidationState
import app.picker.ApexMenuPicker
import apex.ApexTextPlain
import theme.AppTheme
import validation.ListValidators
import validation.ValidationResult
import app.document.upload.DocumentUploadViewModel
import app.document.upload.UploadScreenTracker

/**
 * Lays nothing out inside the column when selectedDocumentTypeData is null.
 * dropdownValidationState uses rememberSaveable, so it survives a configuration change, while the
 * other remembered flags start over.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun DocumentSelector(
    navController: NavController,
    selectedDocumentTypeData: DocumentTypeData?,
    uploadScreenContent: DocumentUploadContent?,
    documentTypeViewModel: DocumentUploadViewModel,
    onClose: (Intent) -> Unit,
    analyticsViewModel: UploadScreenTracker,
) {
    // This is a FocusRequester despite its name; it goes to ScreenPageTitle and receives focus
    // whenever validation is off.
    val errorTextTestTag = remember { FocusRequester() }
    // Attached to the menu picker inside ShowApexMenuPicker, so requesting it moves focus to the
    // dropdown.
    val textTestTag = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Gates the focus move to the picker; the effect below moves focus there only when both this
    // flag and validation are true.
    val isDropdownFocusable = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition; tracking happens only
    // when the document has a name.
    LaunchedEffect(Unit) {
        selectedDocumentTypeData?.documentName?.let { documentName ->
            trackUploadPage(
                "ftdocs",
                documentName,
                "upload subtype"
            )
        }
        isDropdownFocusable.value = false
    }

    // Set true by syncSelectionFromSubType or by a pick in the menu; NextButtonDisplay reads it to
    // choose between navigating and showing the error.
    val isDocTypeSelected = remember { mutableStateOf(false) }
    // Holds the chosen subtype key that the Next button sends as a query parameter; the state
    // object itself is never replaced.
    var selectedOptionInBottomSheet = remember { mutableStateOf("") }
    // Recomputed only when the saved subtype name changes. It yields a one-element list for a
    // non-empty name, e.g. "passport" gives ["passport"], and an empty list for null or "". The
    // not-empty validator checks this list.
    val dynamicOptionsList = remember(selectedDocumentTypeData?.selectedSubTypeDocumentDetails?.docSubTypeName) {

        val options = mutableListOf<String>()
        if (selectedDocumentTypeData?.selectedSubTypeDocumentDetails?.docSubTypeName != null &&
            selectedDocumentTypeData?.selectedSubTypeDocumentDetails?.docSubTypeName!!.isNotEmpty())
        {
                options.add(selectedDocumentTypeData?.selectedSubTypeDocumentDetails?.docSubTypeName.toString())
        }


        options
    }

    val dropdownValidationState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }
    // Rebuilt whenever the option list or the validation flag changes, so the new state object
    // always carries the current validate value.
    val validationState = remember(
        dynamicOptionsList, dropdownValidationState.value) {
        OptionsListValidationState(
            inputValue = dynamicOptionsList,
            validators = listOf(
                ListValidators.notEmptyValidator(uploadScreenContent?.SubTypeNotSelected.toString())
            ),
            validate = dropdownValidationState.value,
            onInputChange = ::onSubTypeInputChange
        )
    }

    // Starts with false, so on first composition focus goes to the title requester. The flag is
    // set true only after focusAfterDelay's wait, which makes the next validation move focus to
    // the picker. Once it has moved focus there, it clears the flag again so the move is not
    // repeated.
    LaunchedEffect(dropdownValidationState.value) {
        if (dropdownValidationState.value && isDropdownFocusable.value) {
            focusAfterDelay(textTestTag, focusManager)
            isDropdownFocusable.value = false
        } else if (!dropdownValidationState.value) {
            focusAfterDelay(errorTextTestTag, focusManager)
            isDropdownFocusable.value = true
        }
    }
    // Fills the screen, scrolls vertically and keeps content clear of the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .windowInsetsPadding(WindowInsets.navigationBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (selectedDocumentTypeData != null) {
                // The title appears only once the view model's exposed model holds a value.
                documentTypeViewModel.exposedDocumentUploadModel.value?.let { model ->
                    ScreenPageTitle(
                        ScreenPageTitleParams(
                            navController,
                            BackNavigationFlags(false, true, false),
                            uploadScreenContent,
                            model
                        ),
                        analyticsViewModel,
                        errorTextTestTag,
                        onClose
                    )
                }

           // Counts the document as uploaded when any file has a non-empty itemCode; an empty
           // files list counts as not uploaded. This picks the edit heading over the add heading,
           // with "{docType}" replaced by the name, e.g. "Add {docType}" with "Passport" gives
           // "Add Passport".
           selectedDocumentTypeData.files.any { file ->
                file.itemCode.isNotEmpty()
            }.let { isUploaded ->
                val documentName =
                    if (isUploaded) uploadScreenContent?.editDocumentName?.replace(
                        "{docType}",
                        selectedDocumentTypeData.documentName.toString()
                    ) else
                        uploadScreenContent?.addDocumentName?.replace(
                            "{docType}",
                            selectedDocumentTypeData.documentName.toString()
                        )


                // Skipped when the chosen template is null; marked as a heading, and its spoken
                // description is the same text.
                documentName?.let {
                    ApexTextPlain(
                        text = it,
                        modifier = Modifier
                            .semantics {
                                heading()
                                contentDescription =
                                    it
                            }
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                start = AppTheme.dimensions.padding.horizontal.medium,
                                top = AppTheme.dimensions.padding.vertical.small,
                                end = AppTheme.dimensions.padding.horizontal.medium,
                                bottom = AppTheme.dimensions.padding.vertical.small
                            ),
                        testTagId = "DocumentSelector_DocumentName_id",
                        textStyle = AppTheme.typography.heading,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            // Shown only when the document type has a description.
            selectedDocumentTypeData.documentDescription?.let {
                ApexTextPlain(
                    text = it,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(
                            start = AppTheme.dimensions.padding.horizontal.medium,
                            top = AppTheme.dimensions.padding.vertical.medium,
                            end = AppTheme.dimensions.padding.horizontal.medium,
                            bottom = AppTheme.dimensions.padding.vertical.medium
                        ),
                    testTagId = "DocumentSelector_DocumentDescription_id",
                    textStyle = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            // Used only as vertical spacing between the description and the picker.
            Spacer(modifier = Modifier.padding(AppTheme.dimensions.padding.horizontal.large))


            ShowApexMenuPicker(
                selectedDocumentTypeData = selectedDocumentTypeData,
                isDocTypeSelected = isDocTypeSelected,
                validationState = validationState,
                uploadScreenContent = uploadScreenContent,
                selectedOptionInBottomSheet = selectedOptionInBottomSheet,
                documentTypeViewModel = documentTypeViewModel,
                focusRequester = textTestTag,
                validate = dropdownValidationState
            )
            // Pushes the next button to the bottom of the screen
            Spacer(modifier = Modifier.weight(1f))
            // Gets the same focus requester and flags as the picker, so a failed click can drive
            // focus back to the dropdown.
            NextButtonDisplay(
                isDocTypeSelected = isDocTypeSelected,
                navController = navController,
                selectedDocumentTypeData = selectedDocumentTypeData,
                selectedOptionInBottomSheet = selectedOptionInBottomSheet.value,
                uploadScreenContent = uploadScreenContent,
                validationState = validationState,
                focusRequester = textTestTag,
                focusManager = focusManager,
                isDropdownFocusable = isDropdownFocusable,
                validate = dropdownValidationState
            )
        }
    }
}

/**
 * No-op change callback that OptionsListValidationState requires; validation here is switched by
 * the flags, not by this callback.
 */
private fun onSubTypeInputChange(list: List<String>, validationResult: ValidationResult) { }

/**
 * Lays out nothing when NextButton text is null. A click navigates if a subtype is selected;
 * otherwise it turns on the error state.
 */
@Composable
fun NextButtonDisplay(
    isDocTypeSelected: MutableState<Boolean>,
    navController: NavController,
    selectedDocumentTypeData: DocumentTypeData,
    selectedOptionInBottomSheet: String,
    uploadScreenContent: DocumentUploadContent?,
    validationState: OptionsListValidationState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    isDropdownFocusable: MutableState<Boolean>,
    validate: MutableState<Boolean>
) {
    // Changes the key of the effect below on each failed click; resetting it to false lets the
    // next failed click change the key again.
    val isNextClicked = remember { mutableStateOf(false) }

    LaunchedEffect(isNextClicked.value) {
        if (isNextClicked.value) {
            focusAfterDelay(focusRequester, focusManager)
            isNextClicked.value = false
        }
    }

    Box(modifier = Modifier) {
        uploadScreenContent?.NextButton?.let { nextButtonText ->
            ApexButton(text = nextButtonText,
                onClick = {

                    if (isDocTypeSelected.value) {
                        // Builds the route from documentTypeCode and the chosen key. For example,
                        // code "ID" with key "passport" appends
                        // "?docTypeValue=ID&selectedOptionInBottomSheet=passport". The values are
                        // inserted as they are, without encoding.
                        navController.navigate(ScreenRoute.DocumentUploadRoute.route + "?docTypeValue=${selectedDocumentTypeData.documentTypeCode}&selectedOptionInBottomSheet=${selectedOptionInBottomSheet}")
                    } else {
                        // Sets validation on both the state object and the shared flag. The flag
                        // change rebuilds validationState and fires DocumentSelector's focus
                        // effect, and setting isDropdownFocusable lets that effect target the
                        // picker.
                        validationState.setValidate(true)
                        validate.value = true
                        isDropdownFocusable.value = true
                        isNextClicked.value = true
                        trackUploadPage(
                            "ftdocs",
                            "documents",
                            "select doc type error"
                        )
                    }

                },
                testTag = "DocumentSelector_NextButton_id",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.button.height)
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = AppTheme.dimensions.padding.horizontal.medium,
                        end = AppTheme.dimensions.padding.horizontal.medium,
                        bottom = AppTheme.dimensions.padding.vertical.large
                    )
            )
        }
    }
}

/**
 * Renders only when both dropDownTitle and defaultSelectionOption are non-null.
 */
@Composable
fun ShowApexMenuPicker(
    selectedDocumentTypeData: DocumentTypeData,
    isDocTypeSelected: MutableState<Boolean>,
    validationState: OptionsListValidationState,
    uploadScreenContent: DocumentUploadContent?,
    selectedOptionInBottomSheet: MutableState<String>,
    documentTypeViewModel: DocumentUploadViewModel,
    focusRequester: FocusRequester,
    validate: MutableState<Boolean>
) {
    // Runs on every recomposition, so a subtype already saved on the data counts as selected and
    // the Next button can navigate.
    syncSelectionFromSubType(selectedDocumentTypeData, isDocTypeSelected, selectedOptionInBottomSheet)

    // A single section that holds every subtype option.
    val options = listOf(
        OptionsListSection(items = buildOptionList(documentTypeData = selectedDocumentTypeData).toImmutableList())
    ).toImmutableList()

    val dropDown = (uploadScreenContent?.dropDownTitle)

    if (dropDown != null) {
        uploadScreenContent.defaultSelectionOption?.let { defaultOption ->
            ApexMenuPicker(
                options,
                dropDown,
                validationState,
                Modifier
                    .padding(horizontal = AppTheme.dimensions.padding.horizontal.medium)
                    .semantics {
                        // With validation on, the error message is read with its trailing period
                        // removed. For example, "Subtype" with "Please select a subtype." gives
                        // "Subtype error: Please select a subtype". Otherwise the title is read
                        // with the default option.
                        if (validate.value) {
                            contentDescription = dropDown + " error: " + uploadScreenContent.SubTypeNotSelected?.removeSuffix(".")
                        } else {
                            contentDescription =
                                dropDown + " " + defaultOption
                        }
                    }
                    .focusRequester(focusRequester)
                    .focusable()
                    .testTag("ApexMenuPicker_id"),
                defaultOption,
                MultiSelectOptions(false),
                defaultOption
            ) { newOption ->
                val selectedOption = options.findOptionItem(newOption!!.getOrNull(0).orEmpty())
                // Taken before files is reset below; this copy is what requestUpload receives.
                val documentTypeDataCopy = selectedDocumentTypeData.copy()
                // Matches the label back to a subtype key ignoring case, so label "Passport" finds
                // key "passport"; gives null when no key matches.
                val selectedDocumentId =  selectedDocumentTypeData.documentSubTypeList.keys.firstOrNull {
                    it.equals(selectedOption.getLabel(), true)
                }
                selectedOptionInBottomSheet.value = selectedDocumentId.toString()
                // A non-null first entry means a pick; otherwise selection and validation are both
                // turned off.
                if(newOption.getOrNull(0) != null){
                    isDocTypeSelected.value = true
                    // Compares the saved subtype name with the new key. Only when they differ are
                    // the files emptied and an upload request sent.
                    if (selectedDocumentTypeData.selectedSubTypeDocumentDetails?.docSubTypeName != selectedOptionInBottomSheet.value) {
                        selectedDocumentTypeData.files = listOf<FilesAddedToUploadList>().toMutableList()
                        documentTypeViewModel.requestUpload(documentTypeDataCopy, null)
                    }
                    // Saves the chosen subtype details on the shared data; on later recompositions
                    // syncSelectionFromSubType reads their name.
                    selectedDocumentTypeData.selectedSubTypeDocumentDetails = selectedDocumentTypeData.documentSubTypeList[selectedDocumentId]
                    ApexTextPlain(
                        text =selectedOption.getLabel(),
                        modifier = Modifier.wrapContentWidth(Alignment.Start),
                        testTagId = "SelectedOption_id",
                        textStyle = MaterialTheme.typography.bodyMedium
                    )

                }else{
                    // Clearing both the state object and the shared flag also sends focus back to
                    // the title through DocumentSelector's effect.
                    isDocTypeSelected.value = false
                    validationState.setValidate(false)
                    validate.value = false
                }

            }
        }
    }
}

/**
 * Looks up by item ID, so callers must pass the ID rather than the displayed label.
 */
fun List<OptionsListSection>.findOptionItem(optionLabel: String): OptionsListSelectableItem {
    return this.findOptionById(optionLabel)
}

/**
 * Makes one item per subtype key, in the key order of the map. The ID is the key and the label
 * capitalizes only the first character, e.g. "passport" becomes "Passport"; an empty key stays
 * empty. Null data gives an empty list.
 */
fun buildOptionList(documentTypeData: DocumentTypeData?): List<OptionsListSelectableItem> {
    val totalList = mutableListOf<OptionsListSelectableItem>()


    val optionList = documentTypeData?.documentSubTypeList?.keys
    optionList?.forEach {
        val optionName = if (it.isNotEmpty()) it[0].toString()
            .uppercase() + it.substring(1) else it
        val newItem = OptionsListSelectableItem(itemID = it, label = optionName)
        totalList.add(newItem)
    }

    return totalList
}

/**
 * Flattens all sections and returns the first item with a matching ID. If none matches, it returns
 * an item with empty ID and label, so callers never receive null.
 */
private fun List<OptionsListSection>.findOptionById(optionId: String): OptionsListSelectableItem {
    return this.flatMap { it.getItems() }.firstOrNull {
        it is OptionsListSelectableItem && it.getItemID() == optionId
    } as OptionsListSelectableItem? ?: OptionsListSelectableItem(itemID = "", label = "")
}

/**
 * Clears the current focus, waits 300 ms, then requests focus on the target. It suspends, so it
 * runs only inside a coroutine such as a LaunchedEffect.
 */
suspend fun focusAfterDelay(
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    focusManager.clearFocus()
    delay(300)
    focusRequester.requestFocus()
}

/**
 * Only sets the selection and never clears it: a null or empty subtype name leaves both states as
 * they were.
 */
private fun syncSelectionFromSubType(
    selectedDocumentTypeData: DocumentTypeData,
    isDocTypeSelected: MutableState<Boolean>,
    selectedOptionInBottomSheet: MutableState<String>
) {
    val subTypeName = selectedDocumentTypeData.selectedSubTypeDocumentDetails?.docSubTypeName
    if (!subTypeName.isNullOrEmpty()) {
        selectedOptionInBottomSheet.value = subTypeName.toString()
        isDocTypeSelected.value = true
    }
}

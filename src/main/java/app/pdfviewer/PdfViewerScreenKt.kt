/*
 * Shows a PDF on a Compose screen by hosting a fragment-based viewer inside an AndroidView, under
 * a top bar with close, search and share actions. PdfViewerScreen resolves a display name with
 * resolveFileName, then PdfViewerFragmentHost attaches or reuses a fragment tagged
 * "pdf_viewer_fragment", gives it the URI and reports the fragment, a successful load or a load
 * error back through callbacks. Those callbacks set the screen's shared state (loadSuccess,
 * isLoading, fragmentRef), which hides the spinner and enables the search toggle. A five-second
 * timer calls onLoadError unless the load has succeeded by then.
 */
package app.pdfviewer

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.pdf.viewer.fragment.PdfViewerFragment as AndroidxPdfViewerFragment
import app.logging3.Logger
import app.share.IntentUtils
import com.solberia.foundation.implementation.android.PdfViewerActivity
import com.solberia.foundation.implementation.filehelper.R
import iconbutton.IconButtonVariant
import iconbutton.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.delay
import ui.topappbar.TopAppBar
import ui.topappbar.TopAppBarColors
import ui.topappbar.TopAppBarType
import ui.topappbar.TopAppBarVisualOptions
import viewer.callbacks.PdfViewerFragment

private fun resolveFileName(context: Context, uri: Uri): String? {
	val segment = uri.lastPathSegment

	// A numeric last segment is treated as a DownloadManager id
	if (segment != null) {
		val downloadId = segment.toLongOrNull()
		if (downloadId != null) {
			val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
			val query = DownloadManager.Query().setFilterById(downloadId)
			dm?.query(query)?.use { cursor ->
				val idx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
				val localUriString = if (idx >= 0 && cursor.moveToFirst()) {
					cursor.getString(idx)
				} else null
				// Treats both a null and an empty column value as absent.
				val localUri = localUriString.takeIf { !it.isNullOrEmpty() }
				if (localUri != null) {
					val localName = Uri.parse(localUri).lastPathSegment
						?.substringAfterLast('/')
						?.takeIf { it.isNotEmpty() }
					// Returns here even when no name can be taken from the local URI, so the later
					// sources are skipped once a local URI exists.
					return localName
				}
			}
		}
	}

	// Keeps only the text after the last slash. Requiring a dot stops bare ids such as "42" from
	// becoming titles.
	val segmentName = segment
		?.substringAfterLast('/')
		?.takeIf { it.contains('.') }
	if (segmentName != null) {
		return segmentName
	}

	return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
		val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
		if (idx >= 0 && cursor.moveToFirst()) {
			// A display name that is blank after trimming counts as no name.
			cursor.getString(idx)?.trim()?.takeIf { it.isNotEmpty() }
		} else null
	}
}

@Composable
fun PdfViewerFragmentHost(
	pdfUri: Uri,
	fragmentManager: FragmentManager,
	onFragmentCreated: (AndroidxPdfViewerFragment) -> Unit,
	onDocumentLoaded: () -> Unit,
	onLoadError: (Throwable) -> Unit,
	modifier: Modifier = Modifier
) {
	// Remembered so the container keeps one id across recompositions; the fragment transaction
	// targets this id.
	val containerId = remember { View.generateViewId() }
	// The update block runs on every recomposition, so this flag limits the attach or reuse work
	// to the first pass.
	var fragmentAttached by remember { mutableStateOf(false) }

	AndroidView(
		factory = { ctx: Context ->
			FragmentContainerView(ctx).apply {
				id = containerId
				setBackgroundColor(Color.WHITE)
			}
		},
		modifier = modifier,
		update = { containerView ->
			if (!fragmentAttached) {
				fragmentAttached = true
				// Looking up by tag lets a fragment that already exists in this FragmentManager be
				// reused rather than adding a second one.
				val existingFragment = fragmentManager.findFragmentByTag("pdf_viewer_fragment") as? PdfViewerFragment
				// The load callbacks are registered through static setters before either branch
				// runs.
				PdfViewerFragment.setOnLoaded(onDocumentLoaded)
				PdfViewerFragment.setOnLoadError(onLoadError)
				if (existingFragment == null) {
					val newFragment = PdfViewerFragment()
					fragmentManager.beginTransaction()
						.replace(containerView.id, newFragment, "pdf_viewer_fragment")
						.commit()
					// Runs the commit at once, so the fragment is attached before its URI is set
					// and before it is handed to the caller.
					fragmentManager.executePendingTransactions()
					newFragment.documentUri = pdfUri
					onFragmentCreated(newFragment)
				} else {
					existingFragment.documentUri = pdfUri
					onFragmentCreated(existingFragment)
				}
			}
		}
	)
}

@Composable
fun PdfViewerScreen(
	pdfUri: Uri,
	fragmentManager: FragmentManager,
	onClose: () -> Unit,
	onLoadError: () -> Unit,
) {
	val context = LocalContext.current
	// isLoading is cleared only on success; on an error the spinner stays until the caller reacts.
	var isLoading by remember { mutableStateOf(true) }
	var showToolbar by remember { mutableStateOf(false) }
	var loadSuccess by remember { mutableStateOf(false) }
	var fragmentRef by remember { mutableStateOf<AndroidxPdfViewerFragment?>(null) }

	// Recomputed only when pdfUri changes, so the name queries are not repeated on each
	// recomposition.
	val pdfFileName = remember(pdfUri) {
		resolveFileName(context, pdfUri)
	}

	// Hands over to the fallback renderer if the document has not loaded after five seconds
	LaunchedEffect(Unit) {
		delay(5000L)
		if (!loadSuccess) {
			Logger.logTagged(
				PdfViewerActivity::class.java,
				"PDF loading timeout - falling back to PdfRenderer"
			)
			onLoadError()
		}
	}

	Scaffold(
		topBar = {
			PdfViewerTopBar(
				title = pdfFileName,
				onClose = onClose,
				onSearchClick = {
					if (loadSuccess) {
						showToolbar = !showToolbar
						fragmentRef?.isTextSearchActive = showToolbar
					}
				},
				onShareClick = { IntentUtils.sharePdf(context, pdfUri) }
			)
		}
	) { contentPadding ->
		Box(
			modifier = Modifier
				.fillMaxSize()
				.padding(contentPadding),
			contentAlignment = Alignment.TopStart
		) {
			PdfViewerFragmentHost(
				pdfUri = pdfUri,
				fragmentManager = fragmentManager,
				onFragmentCreated = { fragment -> fragmentRef = fragment },
				onDocumentLoaded = {
					loadSuccess = true
					isLoading = false
				},
				onLoadError = { error ->
					Logger.logTagged(
						PdfViewerActivity::class.java,
						"Document load error: ${error.message}"
					)
					(error as? Exception)?.let { Logger.logException(it) }
					onLoadError()
				},
				modifier = Modifier.fillMaxSize()
			)

			// Drawn after the host in the same Box, so this opaque layer covers the viewer until
			// the document loads.
			if (isLoading) {
				Box(
					modifier = Modifier
						.fillMaxSize()
						.background(MaterialTheme.colorScheme.background),
					contentAlignment = Alignment.Center
				) {
					CircularProgressIndicator(
						color = MaterialTheme.colorScheme.primary
					)
				}
			}
		}
	}
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfViewerTopBar(
	title: String?,
	onClose: () -> Unit,
	onSearchClick: () -> Unit,
	onShareClick: () -> Unit,
) {
	// Falls back to a string resource when no file name could be resolved.
	val displayTitle = title ?: stringResource(R.string.fif_pdf_viewer)
	TopAppBar(
		headline = displayTitle,
		visualOptions = TopAppBarVisualOptions(type = TopAppBarType.Small),
		navigationIcon = {
			IconButton(
				IconButtonVariant.Tertiary(
					contentDescription = stringResource(R.string.fif_close_description),
					icon = Icons.Filled.Close
				),
				onClick = onClose
			)
		},
		actionIcon = {
			IconButton(
				IconButtonVariant.Tertiary(
					contentDescription = stringResource(
						R.string.fif_search_description
					), icon = Icons.Filled.Search
				),
				onClick = onSearchClick
			)
			IconButton(
				IconButtonVariant.Tertiary(
					contentDescription = stringResource(R.string.fif_share_description),
					icon = Icons.Filled.Share
				),
				onClick = onShareClick
			)
		},
		colors = TopAppBarColors.default.copy(
			containerColor = MaterialTheme.colorScheme.background,
			navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
			titleContentColor = MaterialTheme.colorScheme.onSurface,
		)
	)
}

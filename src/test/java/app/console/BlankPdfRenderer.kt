package app.console

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * A stand-in for the platform's PDF renderer, which does not run under Robolectric: the page count and each page's
 * size (its MediaBox, in points) are read from the file, pages are drawn blank, and a file that is no PDF is refused
 * with an IOException, as the platform's constructor refuses it.
 */
@Implements(PdfRenderer::class)
class BlankPdfRenderer {
    @RealObject
    private lateinit var renderer: PdfRenderer
    private var sizes = listOf<Pair<Int, Int>>()
    private var input: ParcelFileDescriptor? = null

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes()).use { pdf ->
            sizes = pdf.pages.map { it.mediaBox.width.toInt() to it.mediaBox.height.toInt() }
        }
    }

    @Implementation
    protected fun getPageCount(): Int = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, renderer), ClassParameter.from(Int::class.java, index)
    )

    /** Closes the file, as the platform's renderer does. */
    @Implementation
    protected fun close() {
        input?.close()
        input = null
    }

    @Implements(PdfRenderer.Page::class)
    class Page {
        private var index = 0
        private var size = 0 to 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<BlankPdfRenderer>(renderer).sizes[index]
        }

        @Implementation
        protected fun getIndex(): Int = index

        @Implementation
        protected fun getWidth(): Int = size.first

        @Implementation
        protected fun getHeight(): Int = size.second

        @Implementation
        protected fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, renderMode: Int) {}

        @Implementation
        protected fun close() {}
    }
}

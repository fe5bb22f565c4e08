package documentupload

import android.net.Uri
import androidx.compose.runtime.mutableDoubleStateOf
import com.solberia.document.upload.ui.FileValidators
import com.solberia.document.upload.ui.RuleEngine
import com.solberia.document.upload.ui.UploadResult
import com.solberia.document.upload.ui.Validator
import com.solberia.document.upload.ui.addValidatedFiles
import com.solberia.document.upload.ui.filterFilesBySize
import com.solberia.document.upload.data.UploadedFile
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadValidationTest {

    private fun picked(name: String, megabytes: Int): Pair<Uri, Boolean> {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.writeBytes(ByteArray(megabytes * 1024 * 1024))
        return Uri.fromFile(file) to true
    }

    @Test
    fun theTotalLimitCountsOnlyFilesThatFitAndTheFirstFailingRuleInOrderGivesTheMessage() {
        val remaining = mutableDoubleStateOf(3.0)
        val files = filterFilesBySize(
            listOf(picked("a.pdf", 2), picked("b.pdf", 2), picked("c.txt", 4)),
            RuntimeEnvironment.getApplication(), remaining, 3.0,
        )
        // a fits; b is past what is left; c is past the single-file limit, so it is not taken off the total.
        assertEquals(1.0, remaining.doubleValue, 0.001)
        val engine = RuleEngine<UploadedFile>()
        engine.addRules(
            mutableListOf<Validator<UploadedFile>>(
                FileValidators.CombinedSizeValidator("total", "W2", ""),
                FileValidators.AcceptedTypesValidator("type", ".pdf", "W2", ""),
                FileValidators.MaxFileSizeValidator("size", 3.0, "W2", ""),
            )
        )
        // Files already reported to analytics: the rules only judge them.
        files.forEach { it.tagged = true }
        addValidatedFiles(files, engine, null)
        assertEquals(listOf("", "total", "size"), files.map { it.fileError })
        assertEquals(UploadResult.Failure("type"), engine.evaluate(files[2].copy(sizeInMb = 1.0)))
    }
}

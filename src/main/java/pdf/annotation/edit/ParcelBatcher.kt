/*
 * Measures how many bytes a Parcelable takes when written to a Parcel, and groups items into
 * consecutive batches whose measured total stays within a byte limit.
 */
package pdf.annotation.edit

import android.os.Parcel
import android.os.Parcelable
import remote.EditEmailState

class ParcelBatcher(
    private val remoteDocument: EditEmailState,
) {
    companion object {
        fun parcelSize(value: Parcelable): Int {
            val p = Parcel.obtain()
            value.writeToParcel(p, 0)
            // The size is read before recycle hands the parcel back to the pool.
            val size = p.dataSize()
            p.recycle()
            return size
        }

        fun <T> splitIntoBatches(
            items: List<T>,
            maxSizeInBytes: Int,
        ): List<List<T>> where T : Parcelable {
            if (items.isEmpty()) {
                return emptyList()
            }

            val batches = mutableListOf<MutableList<T>>()
            var currentBatch = mutableListOf<T>()
            var currentSize = 0

            for (item in items) {
                val itemSize = parcelSize(item)

                if (itemSize > maxSizeInBytes) {
                    // An item that alone exceeds the limit is left out.
                    continue
                }
                // Batching is greedy and keeps the input order. With a limit of 100 and sizes 60,
                // 50, 120, 30, the result is [60] and [50, 30], and 120 is dropped.
                if (currentBatch.isNotEmpty() && currentSize + itemSize > maxSizeInBytes) {
                    batches.add(currentBatch)
                    currentBatch = mutableListOf()
                    currentSize = 0
                }
                currentBatch.add(item)
                currentSize += itemSize
            }

            // Flushes the last partial batch; if every item was skipped, the result is empty.
            if (currentBatch.isNotEmpty()) {
                batches.add(currentBatch)
            }

            return batches
        }
    }
}

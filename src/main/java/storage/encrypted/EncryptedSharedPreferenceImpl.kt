package storage.encrypted

import android.content.SharedPreferences
import app.encryption.DataType
import core.exceptions.CryptographyException
import core.logger.Logger
import core.security.CipherHelper
import core.storage.EncryptionKeyProvider
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import javax.crypto.SecretKey

/**
 * Performs the encryption/decryption of data
 * Uses shared preferences and the cipher helper for this
 *
 * @property preferences pass the shared preferences you want use this for
 */
internal class EncryptedSharedPreferenceImpl(
    encryptedSharedPrefAliasKey: String,
    private val preferences: SharedPreferences
) : SecurePreferences{

    private val aliasKey: String = encryptedSharedPrefAliasKey
    /**
     * The key is fetched from the keystore on first encrypt or decrypt, so keystore failures
     * surface inside the get/put try blocks.
     */
    private val secretKey: SecretKey by lazy {
        EncryptionKeyProvider().getKeyFromKeyStore(aliasKey)
    }

    private val logTag = "Core_EncryptedSharedPreferenceImpl"

    /**
     * Encrypts and stores content in shared preferences
     *
     * @param key key of the data you want to store
     * @param data data to be stored
     */
    @Throws(CryptographyException::class)
    private fun storeEncrypted(key: String, data: ByteArray){
        //encryption
        val encryptedData =  CipherHelper.encrypt(secretKey,data)
        //storing
        saveEncryptedString(key,encryptedData)

    }

    /**
     * Reads the encrypted data from shared preferences
     *
     * @param key the encrypted data you want to retrieve
     * @return decrypted data
     */
    @Throws(CryptographyException::class)
    private fun readValue(key: String): Any? {
        // An absent key yields null, so every getter returns its defaultValue.
        val encryptedString = getEncryptedString(key) ?: return null
        val byteBuffer = ByteBuffer.wrap(CipherHelper.decrypt(secretKey, encryptedString))
        byteBuffer.position(0)
        // The stored format is a 4-byte type id followed by the payload, big-endian as ByteBuffer
        // writes it by default. An unknown id gives null.
        return when (DataType.lookup.fromTypeId(byteBuffer.int)) {
            DataType.STRING   -> {
                val valueBytesLength = byteBuffer.int
                val valueBytesSlice = byteBuffer.slice()
                byteBuffer.limit(valueBytesLength)
                StandardCharsets.UTF_8.decode(valueBytesSlice).toString()
            }
            DataType.STRING_SET -> {
                val set = mutableSetOf<String>()
                // A set carries no member count, so members are read until the bytes run out. The
                // encoded length must match the written content exactly.
                while(byteBuffer.hasRemaining()) {
                    val valueBytesLength = byteBuffer.int
                    val valueBytesSlice = byteBuffer.slice()
                    valueBytesSlice.limit(valueBytesLength)
                    // Advances past the member so the next length prefix is read.
                    byteBuffer.position(byteBuffer.position() + valueBytesLength)
                    val value = StandardCharsets.UTF_8.decode(valueBytesSlice).toString()
                    set.add(value)
                }
                set
            }
            DataType.INT      -> byteBuffer.int
            DataType.FLOAT    -> byteBuffer.float
            DataType.LONG     -> byteBuffer.long
            DataType.BOOLEAN  -> byteBuffer.get().toInt() != 0
            else              -> null
        }
    }



    /**
     * Returns the encrypted string from preferences
     *
     * @param key key of the data you want to retrieve
     * @return encrypted string
     */
    private fun getEncryptedString(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * Saves the encrypted string to preferences
     *
     * @param key key of the data you want to store
     * @param value encrypted data
     */
    private fun saveEncryptedString(key: String, value: String) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        preferences.edit()?.putString(key, value)?.apply()
    }

    /**
     * Retrieves the boolean data from shared preferences
     *
     * @param key the data you want to decrypt
     * @param defaultValue the default value
     * @return decrypted data
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try{
            // A value stored as another type, for example an Int read as Long, returns the default
            // rather than converting.
            readValue(key) as? Boolean ?: defaultValue
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag getBoolean(): " }
            defaultValue
        }
    }

    /**
     * Retrieves the int data from shared preferences
     *
     * @param key the data you want to decrypt
     * @param defaultValue the default value
     * @return decrypted data
     */
    override fun getInt(key: String, defaultValue: Int): Int {
        return try {
            readValue(key) as? Int ?: defaultValue
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag getInt(): " }
            defaultValue
        }
    }

    /**
     * Retrieves the long data from shared preferences
     *
     * @param key the data you want to decrypt
     * @param defaultValue the default value
     * @return decrypted data
     */
    override fun getLong(key: String, defaultValue: Long): Long {
        return try {
            readValue(key) as? Long ?: defaultValue
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag getLong(): " }
            defaultValue
        }
    }

    /**
     * Retrieves the String data from shared preferences
     *
     * @param key the data you want to decrypt
     * @param defaultValue the default value
     * @return decrypted data
     */
    override fun getString(key: String, defaultValue: String?): String? {
        return try {
            readValue(key) as? String ?: defaultValue
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag getString(): " }
            defaultValue
        }
    }

    /**
     * Retrieves the StringSet data from shared preferences
     *
     * @param key the data you want to decrypt
     * @param defaultValue the default value
     * @return decrypted data
     */
    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        return try {
            (readValue(key) as? Set<String>) ?: defaultValue
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag getStringSet(): " }
            defaultValue
        }
    }

    /**
     * Encrypts and stores the boolean data to shared preferences
     *
     * @param key key of the data you want to store
     * @param value data to be stored
     */
    override fun putBoolean(key: String, value: Boolean) {
        try {
            // 4 bytes of type id plus 1 byte for the flag, 5 in total.
            val byteBuffer = ByteBuffer.allocate(1 + 4)
            byteBuffer.putInt(DataType.BOOLEAN.typeId)
            byteBuffer.put(if (value) 1 else 0)
            val byteArray = byteBuffer.array()
            storeEncrypted(key, byteArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putBoolean(): " }
        }
    }

    /**
     * Encrypts and stores the float data to shared preferences
     *
     * @param key key of the data you want to store
     * @param value data to be stored
     */
    override fun putFloat(key: String, value: Float) {
        try {
            // 4 bytes of type id plus a 4-byte float.
            val byteBuffer = ByteBuffer.allocate(4 + 4)
            byteBuffer.putInt(DataType.FLOAT.typeId)
            byteBuffer.putFloat(value)
            val byteArray = byteBuffer.array()
            storeEncrypted(key, byteArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putFloat(): " }
        }
    }

    /**
     * Encrypts and stores the int data to shared preferences
     *
     * @param key key of the data you want to store
     * @param value data to be stored
     */
    override fun putInt(key: String, value: Int) {
        try {
            val byteBuffer = ByteBuffer.allocate(4 + 4)
            byteBuffer.putInt(DataType.INT.typeId)
            byteBuffer.putInt(value)
            val byteArray = byteBuffer.array()
            storeEncrypted(key, byteArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putInt(): " }
        }
    }

    /**
     * Encrypts and stores the long data to shared preferences
     *
     * @param key key of the data you want to store
     * @param value data to be stored
     */
    override fun putLong(key: String, value: Long) {
        try {
            // 4 bytes of type id plus an 8-byte long, 12 in total.
            val byteBuffer = ByteBuffer.allocate(4 + 8)
            byteBuffer.putInt(DataType.LONG.typeId)
            byteBuffer.putLong(value)
            val byteArray = byteBuffer.array()
            storeEncrypted(key, byteArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putLong(): " }
        }
    }

    /**
     * Encrypts and stores the String data to shared preferences
     *
     * @param key key of the data you want to store
     * @param value data to be stored
     */
    override fun putString(key: String, value: String){
        try {
            // The length prefix counts UTF-8 bytes, not characters. For example "héllo" is 6
            // bytes, giving a 14-byte buffer.
            val valueBytes = value.toByteArray(StandardCharsets.UTF_8)
            val valueBytesLength = valueBytes.size
            val byteBuffer = ByteBuffer.allocate(4 + 4 + valueBytesLength).apply {
                putInt(DataType.STRING.typeId)
                putInt(valueBytesLength)
                put(valueBytes)
            }
            val byteArray = byteBuffer.array()
            storeEncrypted(key, byteArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putString(): " }
        }
    }

    /**
     * Encrypts and stores the StringSet data to shared preferences
     *
     * @param key key of the data you want to store
     * @param stringSet data to be stored
     */
    override fun putStringSet(key: String, stringSet: Set<String>){
        try {
            val size = stringSet.size
            // Each member needs a 4-byte length prefix.
            var totalByteArrayLength = size * 4

            val byteArrayList = mutableListOf<ByteArray>()
            stringSet.forEach { member ->
                val valueBytes = member.toByteArray(StandardCharsets.UTF_8)
                byteArrayList.add(valueBytes)
                totalByteArrayLength += valueBytes.size
            }
            // Adds the 4-byte type id. For example {"a","bc"} takes 4 + (4+1) + (4+2) = 15 bytes,
            // and an empty set takes 4.
            totalByteArrayLength += 4

            val byteBuffer = ByteBuffer.allocate(totalByteArrayLength).apply {
                putInt(DataType.STRING_SET.typeId)
                byteArrayList.forEach { valueBytes ->
                    val valueBytesLength = valueBytes.size
                    putInt(valueBytesLength)
                    put(valueBytes)
                }
            }
            val bufferArray = byteBuffer.array()
            storeEncrypted(key, bufferArray)
        }catch (t: Throwable){
            Logger.print(1, t) { "$logTag putStringSet(): " }
        }
    }

    /**
     * Removes the specified key from shared preferences
     *
     * @param key key you want to delete
     */
    override fun removeKey(key: String) {
        // No encryption is involved, so this needs no keystore access.
        preferences.edit()?.remove(key)?.apply()
    }
}

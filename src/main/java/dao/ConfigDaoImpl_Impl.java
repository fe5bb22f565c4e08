package dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import app.config.cache.ConfigWrapper;
import com.solberia.cognitive.sdk.db.typeconverters.ConfigurationJsonConverter;
import data.config.UploadHandle;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The config store's DAO over the `ConfigWrapper` table: attach inserts or replaces the row of the
 * wrapper's key (configuration stored as JSON), delete removes every row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDaoImpl_Impl implements UploadHandle {
  private final RoomDatabase __db;

  private final ConfigurationJsonConverter __configurationJsonConverter = new ConfigurationJsonConverter();

  public ConfigDaoImpl_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void attach(final ConfigWrapper wrapper) {
    DBUtil.performBlocking(__db, false, true, connection -> {
      final SQLiteStatement _stmt = connection.prepare("INSERT OR REPLACE INTO `ConfigWrapper` (`key`,`insertTime`,`config`) VALUES (?,?,?)");
      try {
        _stmt.bindLong(1, wrapper.getKey());
        _stmt.bindLong(2, wrapper.getInsertTime());
        _stmt.bindText(3, __configurationJsonConverter.toJson(wrapper.getConfig()));
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    });
  }

  @Override
  public void delete() {
    DBUtil.performBlocking(__db, false, true, connection -> {
      final SQLiteStatement _stmt = connection.prepare("DELETE FROM `ConfigWrapper`");
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

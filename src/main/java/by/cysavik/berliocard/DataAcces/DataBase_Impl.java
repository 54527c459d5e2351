/*
 * Concrete database that names four tracked tables and builds a framework open helper from the
 * configuration. Each of its four DAOs is created lazily, at most once, using double-checked
 * locking on a volatile field. It reports one fixed auto migration and, for each DAO, an empty
 * list of type converters.
 */
package by.cysavik.berliocard.DataAcces;

import app.db.CardDao;
import app.db.DataStore;
import db.DatabaseMigration;
import app.db.FuelingRepository;
import db.PumpInfoDao;

import app.http.Authenticator;

import android.content.Context;

import sqlite.OpenHelper;

import framework.FrameworkOpenHelper;

import runtime.Checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import room.DatabaseConfiguration;
import room.OpenHelperDelegate;
import room.ServiceHolder;

public final class DataBase_Impl extends DataBase {
  public volatile CardDao _cardDao;

  public volatile PumpInfoDao _pumpInfoDao;

  public volatile DataStore _realisationDao;

  public volatile FuelingRepository _workFlowDao;


  @Override
  public final OpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The open callback pairs the configuration with a compat callback bound to this database, so
    // open and create events reach it.
    final OpenHelperDelegate _openCallback = new OpenHelperDelegate(config, new compat.OpenHelperCallback(this));
    final Context context = config.context;
    Checks.checkParameterNotNull( context, "context");

    final String name = config.name;
    // The cast throws ClassCastException if config.factory is any other type.
    Authenticator authenticator=(Authenticator) config.factory;
    boolean noBackupDirectory = false;
    boolean useNoBackupDirectory = false;
    return (OpenHelper)(new FrameworkOpenHelper(context, name,_openCallback,noBackupDirectory, useNoBackupDirectory));
  }

  @Override
  public final ServiceHolder createInvalidationTracker() {
    // There are no shadow tables or views, so both maps start empty with capacity 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These four table names are the ones the tracker watches for invalidation.
    return new ServiceHolder(this ,_shadowTablesMap, _viewTables, "CysavikCard", "PumpInfo", "WorkFlow","Realisation");
  }



  @Override
  public final List<DatabaseMigration> getAutoMigrations(
      final LinkedHashMap autoMigrationSpecs) {
    final List<DatabaseMigration> _autoMigrations = new ArrayList<DatabaseMigration>();
    // Exactly one migration is returned whatever specs are passed in.
    _autoMigrations.add(new DatabaseMigration());
    return _autoMigrations;
  }

  @Override
  public final Set<Class<?>> getRequiredAutoMigrationSpecs() {
    final Set<Class<?>> _autoMigrationSpecs = new HashSet<Class<?>>();
    return _autoMigrationSpecs;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(CardDao.class, Collections.emptyList());
    _typeConvertersMap.put(PumpInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(DataStore.class, Collections.emptyList());
    _typeConvertersMap.put(FuelingRepository.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CardDao cardDao() {
    // The unlocked read is the fast path; volatile makes sure a DAO published by another thread is
    // seen fully constructed.
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two racing threads cannot both construct a DAO.
        if(_cardDao == null) {
          _cardDao = new CardDao(this);
        }
        return _cardDao;
      }
    }
  }

  @Override
  public final PumpInfoDao pumpInfoDao() {
    if (_pumpInfoDao != null) {
      return _pumpInfoDao;
    } else {
      synchronized(this) {
        if(_pumpInfoDao == null) {
          _pumpInfoDao = new PumpInfoDao(this);
        }
        return _pumpInfoDao;
      }
    }
  }

  @Override
  public final FuelingRepository workFlowDao() {
    if (_workFlowDao != null) {
      return _workFlowDao;
    } else {
      synchronized(this) {
        if(_workFlowDao == null) {
          _workFlowDao = new FuelingRepository(this);
        }
        return _workFlowDao;
      }
    }
  }

  @Override
  public final DataStore realisationDao() {
    if (_realisationDao != null) {
      return _realisationDao;
    } else {
      synchronized(this) {
        if(_realisationDao == null) {
          _realisationDao = new DataStore(this, 0);
        }
        return _realisationDao;
      }
    }
  }
}

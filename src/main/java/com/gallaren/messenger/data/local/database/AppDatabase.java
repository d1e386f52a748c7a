/*
 * Declares the Room database type. It has seven abstract accessors, each returning one DAO. A
 * concrete subclass supplies their bodies and the table schema.
 */
package com.gallaren.messenger.data.local.database;

import androidx.room.RoomDatabase;

import app.core.AckMissDao;
import app.core.MessageDao;
import app.core.PushDao;
import app.core.PushSurveyDao;
import app.core.PushTagDao;
import app.core.TagDao;
import app.core.UserInfoDao;

/**
 * Each accessor returns the DAO its name tells of.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract MessageDao fileDao();

    public abstract TagDao tagDao();

    public abstract PushDao pushDao();

    public abstract PushSurveyDao pushSurveyDao();

    public abstract UserInfoDao userInfoDao();

    public abstract AckMissDao ackMissDao();

    public abstract PushTagDao pushTagDao();
}

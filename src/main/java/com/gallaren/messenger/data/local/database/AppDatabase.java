package com.gallaren.messenger.data.local.database;

import app.core.AckMissDao;
import app.core.MessageDao;
import app.core.PushDao;
import app.core.PushSurveyDao;
import app.core.PushTagDao;
import app.core.TagDao;
import app.core.UserInfoDao;
import app.core.u4c0u29f;

/**
 * Each accessor returns one DAO, but the accessor names do not match the DAO types they return, so
 * go by the return type.
 */
public abstract class AppDatabase extends u4c0u29f {

    public abstract MessageDao pushDao();

    public abstract TagDao userInfoDao();

    public abstract PushDao fileDao();

    public abstract PushSurveyDao ackMissDao();

    public abstract UserInfoDao pushSurveyDao();

    public abstract AckMissDao pushTagDao();

    public abstract PushTagDao tagDao();
}

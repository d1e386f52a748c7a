/*
 * Declares how AckMiss rows are added, listed and removed, keyed by SMS number; an insert returns
 * the new row's id.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.AckMiss;

import java.util.List;

/**
 * Access to tbl_ackmiss; implemented by AckMissDaoImpl.
 */
public interface AckMissDao {
    long insertAndReturnId(AckMiss ackMiss);

    void deleteBySmsNo(String smsNo);

    List<AckMiss> findBySmsNo(String smsNo);

    List<AckMiss> findAll();
}

/*
 * Implements GameInstanceStore on Realm, where mode 532 marks daily games and 370 custom ones.
 * Every method opens the default Realm instance, runs one query or write transaction and closes it
 * before returning. Query results are copied out with copyFromRealm first, because managed objects
 * become invalid once their Realm is closed; the returned objects are detached, and edits to them
 * persist only through save.
 */
package jp.co.bravenix.crossword.puzzle.repository

import io.realm.Realm
import jp.co.bravenix.crossword.model.GameInstance
import java.util.Date

class RealmGameInstanceStore(private val realm: Realm) : GameInstanceStore {
    override fun getDailyGameInstances(date: Date): List<GameInstance> {
        // A fresh instance per call lets the store run on whichever thread calls it, since a Realm
        // instance is confined to the thread that opened it.
        val threadSafeRealm = Realm.getDefaultInstance()
        val realmResults = threadSafeRealm
                .where(GameInstance::class.java)
                .equalTo("mode", 532)
                .equalTo("date", date)
                .findAll()
        val list = realmResults.map { threadSafeRealm.copyFromRealm(it) }
        threadSafeRealm.close()

        return list
    }

    override fun count(): Long {
        val threadSafeRealm = Realm.getDefaultInstance()
        val count = threadSafeRealm
                .where(GameInstance::class.java)
                .count()
        threadSafeRealm.close()

        return count
    }

    override fun getCustomGameInstances(): List<GameInstance> {
        val threadSafeRealm = Realm.getDefaultInstance()
        val realmResults = threadSafeRealm
                .where(GameInstance::class.java)
                .equalTo("mode", 370)
                .findAll()
        val list = realmResults.map { threadSafeRealm.copyFromRealm(it) }
        threadSafeRealm.close()

        return list
    }

    override fun findDailyGameInstance(): GameInstance? {
        val threadSafeRealm = Realm.getDefaultInstance()
        val gameInstance = threadSafeRealm.where(GameInstance::class.java)
                .equalTo("mode", 532)
                .sort("date")
                .findFirst()
        var result: GameInstance? = null

        if (gameInstance != null) {
            result = threadSafeRealm.copyFromRealm(gameInstance)
        }

        threadSafeRealm.close()

        return result
    }

    override fun getDailyGameInstancesBetween(startDate: Date, endDate: Date): List<GameInstance> {
        val threadSafeRealm = Realm.getDefaultInstance()
        val results = threadSafeRealm
                .where(GameInstance::class.java)
                .equalTo("mode", 532)
                .between("date", startDate, endDate)
                .sort("date")
                .findAll()
        val instances = results.map { threadSafeRealm.copyFromRealm(it) }
        threadSafeRealm.close()

        return instances
    }

    override fun save(gameInstance: GameInstance) {
        val threadSafeRealm = Realm.getDefaultInstance()
        threadSafeRealm.beginTransaction()
        // insertOrUpdate replaces an existing row with the same localId instead of throwing on a
        // duplicate key.
        threadSafeRealm.insertOrUpdate(gameInstance)
        threadSafeRealm.commitTransaction()
        threadSafeRealm.close()
    }

    override fun deleteAll() {
        val threadSafeRealm = Realm.getDefaultInstance()
        threadSafeRealm.beginTransaction()
        // Removes every GameInstance, daily and custom alike.
        threadSafeRealm.delete(GameInstance::class.java)
        threadSafeRealm.commitTransaction()
        threadSafeRealm.close()
    }
}

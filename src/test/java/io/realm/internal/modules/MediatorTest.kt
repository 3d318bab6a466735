/*
 * Tests CompositeMediator and FilterableMediator against NamedMediator fakes. Each test checks
 * which fake received each object, through its handled list, and which exception a rejected class
 * raises. JUnit builds a new test instance per test, so notes and cards start each test with empty
 * handled lists.
 */
package io.realm.internal.modules

import io.realm.ImportFlag
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.exceptions.RealmException
import io.realm.internal.OsObjectSchemaInfo
import io.realm.internal.OsSchemaInfo
import io.realm.internal.ColumnInfo
import io.realm.internal.RealmObjectProxy
import io.realm.internal.RealmProxyMediator
import io.realm.internal.Row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * CardProxy is listed by no mediator, and the tests expect it to be routed as Card through
 * Util.getOriginalModelClass.
 */
private class Note : RealmObject()
private open class Card : RealmObject()
private class CardProxy : Card(), RealmObjectProxy
private class Deck : RealmObject()

// A mediator over the given classes and internal names that records the objects it is handed.
private class NamedMediator(private val names: Map<Class<out RealmModel>, String>, private val transformed: Boolean = true) : RealmProxyMediator() {
    val schemas = names.keys.associateWith { OsObjectSchemaInfo() }
    val handled = mutableListOf<RealmModel>()
    override fun getExpectedObjectSchemaInfoMap(): Map<Class<out RealmModel>, OsObjectSchemaInfo> = schemas
    override fun createColumnInfo(clazz: Class<out RealmModel>, schemaInfo: OsSchemaInfo?): ColumnInfo? = null
    /**
     * getValue throws for an unlisted class, but both mediators under test reject such classes
     * before delegating here.
     */
    override fun getSimpleClassNameImpl(clazz: Class<out RealmModel>): String = names.getValue(clazz)
    override fun getModelClasses(): Set<Class<out RealmModel>> = names.keys
    override fun <E : RealmModel> newInstance(clazz: Class<E>, baseRealm: Any?, row: Row?, columnInfo: ColumnInfo?, acceptDefaultValue: Boolean, excludeFields: List<String>?): E = clazz.newInstance()
    /**
     * Returns the same object, so routing shows only in handled.
     */
    override fun <E : RealmModel> copyOrUpdate(realm: Realm?, obj: E, update: Boolean, cache: Map<RealmModel, RealmObjectProxy>?, flags: Set<ImportFlag>?): E = obj.also { handled.add(it) }
    override fun insert(realm: Realm?, obj: RealmModel, cache: Map<RealmModel, Long>?) { handled.add(obj) }
    override fun <E : RealmModel> createDetachedCopy(realmObject: E, maxDepth: Int, cache: Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>>?): E = realmObject.also { handled.add(it) }
    override fun transformerApplied() = transformed
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediatorTest {
    private val notes = NamedMediator(mapOf(Note::class.java to "Note"))
    private val cards = NamedMediator(mapOf(Card::class.java to "Card", Deck::class.java to "Deck"), transformed = false)

    @Test
    fun compositeCombinesMediatorsAndRoutesEachClassToItsOwner() {
        val composite = CompositeMediator(notes, cards)

        assertEquals(setOf(Note::class.java, Card::class.java, Deck::class.java), composite.getModelClasses())
        // The two fakes list disjoint classes, so the combined map equals the plain union.
        assertEquals(notes.schemas + cards.schemas, composite.getExpectedObjectSchemaInfoMap())
        assertEquals("Card", composite.getSimpleClassName(Card::class.java))
        val proxy = CardProxy()
        composite.insert(null as Realm?, proxy, HashMap())
        assertEquals(listOf<RealmModel>(proxy), cards.handled)
        assertTrue(notes.handled.isEmpty())
        // cards was built with transformed = false, which makes the composite false. A composite
        // of notes alone is true.
        assertFalse(composite.transformerApplied())
        assertTrue(CompositeMediator(notes).transformerApplied())
        // Card belongs only to cards, so the composite of notes throws RealmException before any
        // fake is called.
        assertThrows(RealmException::class.java) { CompositeMediator(notes).createDetachedCopy(Card(), 1, HashMap()) }
    }

    @Test
    fun compositeRejectsTwoClassesUnderOneInternalName() {
        val otherNotes = NamedMediator(mapOf(Deck::class.java to "Note"))
        // Deck and Note are different classes under the one name "Note".
        assertThrows(IllegalStateException::class.java) { CompositeMediator(notes, otherNotes) }

        // The same class under the same name is taken, the later mediator owning it.
        val sameNotes = NamedMediator(mapOf(Note::class.java to "Note"))
        // sameNotes now owns Note, so the call reaches it and not notes.
        CompositeMediator(notes, sameNotes).copyOrUpdate(null as Realm?, Note(), false, HashMap(), emptySet())
        assertEquals(1, sameNotes.handled.size)
    }

    @Test
    fun filterKeepsOnlyAllowedClassesThatTheDelegateKnows() {
        // Note is dropped because cards does not list it, and Deck because it is not allowed,
        // leaving only Card.
        val filter = FilterableMediator(cards, listOf(Card::class.java, Note::class.java))

        assertEquals(setOf(Card::class.java), filter.getModelClasses())
        assertEquals(setOf(Card::class.java), filter.getExpectedObjectSchemaInfoMap().keys)
        assertEquals("Card", filter.getSimpleClassName(Card::class.java))
        filter.insert(null as Realm?, CardProxy(), HashMap())
        assertEquals(1, cards.handled.size)
        // cards knows Deck, but the filter throws first, so the handled count stays at 1.
        assertThrows(IllegalArgumentException::class.java) { filter.insert(null as Realm?, Deck(), HashMap()) }
        assertEquals(1, cards.handled.size)
        assertThrows(IllegalArgumentException::class.java) { filter.getSimpleClassName(Note::class.java) }
        assertFalse(filter.transformerApplied())
        // A null delegate skips reading allowedClasses, so null is accepted there, and
        // transformerApplied reports true.
        assertTrue(FilterableMediator(null, null).transformerApplied())
    }
}

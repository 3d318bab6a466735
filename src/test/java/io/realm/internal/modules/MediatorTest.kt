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

private class Note : RealmObject()
private open class Card : RealmObject()
private class CardProxy : Card(), RealmObjectProxy
private class Deck : RealmObject()

// A mediator over the given classes and internal names that records the objects it is handed.
private class NamedMediator(private val names: Map<Class<out RealmModel>, String>, private val transformed: Boolean = true) : RealmProxyMediator() {
    val schemas = names.keys.associateWith { OsObjectSchemaInfo() }
    val handled = mutableListOf<RealmModel>()
    override fun a(): Map<Class<out RealmModel>, OsObjectSchemaInfo> = schemas
    override fun a(clazz: Class<out RealmModel>, schemaInfo: OsSchemaInfo?): ColumnInfo? = null
    override fun b(clazz: Class<out RealmModel>): String = names.getValue(clazz)
    override fun b(): Set<Class<out RealmModel>> = names.keys
    override fun <E : RealmModel> a(clazz: Class<E>, baseRealm: Any?, row: Row?, columnInfo: ColumnInfo?, acceptDefaultValue: Boolean, excludeFields: List<String>?): E = clazz.newInstance()
    override fun <E : RealmModel> a(realm: Realm?, obj: E, update: Boolean, cache: Map<RealmModel, RealmObjectProxy>?, flags: Set<ImportFlag>?): E = obj.also { handled.add(it) }
    override fun a(realm: Realm?, obj: RealmModel, cache: Map<RealmModel, Long>?) { handled.add(obj) }
    override fun <E : RealmModel> a(realmObject: E, maxDepth: Int, cache: Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>>?): E = realmObject.also { handled.add(it) }
    override fun c() = transformed
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediatorTest {
    private val notes = NamedMediator(mapOf(Note::class.java to "Note"))
    private val cards = NamedMediator(mapOf(Card::class.java to "Card", Deck::class.java to "Deck"), transformed = false)

    @Test
    fun compositeCombinesMediatorsAndRoutesEachClassToItsOwner() {
        val composite = CompositeMediator(notes, cards)

        assertEquals(setOf(Note::class.java, Card::class.java, Deck::class.java), composite.b())
        assertEquals(notes.schemas + cards.schemas, composite.a())
        assertEquals("Card", composite.a(Card::class.java))
        val proxy = CardProxy()
        composite.a(null as Realm?, proxy, HashMap())
        assertEquals(listOf<RealmModel>(proxy), cards.handled)
        assertTrue(notes.handled.isEmpty())
        assertFalse(composite.c())
        assertTrue(CompositeMediator(notes).c())
        assertThrows(RealmException::class.java) { CompositeMediator(notes).a(Card(), 1, HashMap()) }
    }

    @Test
    fun compositeRejectsTwoClassesUnderOneInternalName() {
        val otherNotes = NamedMediator(mapOf(Deck::class.java to "Note"))
        assertThrows(IllegalStateException::class.java) { CompositeMediator(notes, otherNotes) }

        // The same class under the same name is taken, the later mediator owning it.
        val sameNotes = NamedMediator(mapOf(Note::class.java to "Note"))
        CompositeMediator(notes, sameNotes).a(null as Realm?, Note(), false, HashMap(), emptySet())
        assertEquals(1, sameNotes.handled.size)
    }

    @Test
    fun filterKeepsOnlyAllowedClassesThatTheDelegateKnows() {
        val filter = FilterableMediator(cards, listOf(Card::class.java, Note::class.java))

        assertEquals(setOf(Card::class.java), filter.b())
        assertEquals(setOf(Card::class.java), filter.a().keys)
        assertEquals("Card", filter.a(Card::class.java))
        filter.a(null as Realm?, CardProxy(), HashMap())
        assertEquals(1, cards.handled.size)
        assertThrows(IllegalArgumentException::class.java) { filter.a(null as Realm?, Deck(), HashMap()) }
        assertEquals(1, cards.handled.size)
        assertThrows(IllegalArgumentException::class.java) { filter.a(Note::class.java) }
        assertFalse(filter.c())
        assertTrue(FilterableMediator(null, null).c())
    }
}

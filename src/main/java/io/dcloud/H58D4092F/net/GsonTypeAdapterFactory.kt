package io.dcloud.H58D4092F.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class GsonTypeAdapterFactory() : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>?): TypeAdapter<T> {

        // This is the adapter Gson would use without this factory, and the wrapper is applied to
        // every type.
        val adapter = gson?.getDelegateAdapter(this, type)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T?) {
                adapter?.write(out, value)
            }

            // Any parse failure in a value gives null for that field instead of failing the whole
            // response, and its tokens are consumed so reading can go on.
            override fun read(jr: JsonReader): T? {
                return try {
                    adapter?.read(jr)
                } catch (e: Throwable) {
                    consumeAll(jr)
                    null
                }
            }

            // At most one token is skipped at this level; nested arrays and objects are entered
            // recursively before their closing token is read.
            private fun consumeAll(jr: JsonReader) {
                if (jr.hasNext()) {
                    val token = jr.peek()
                    when (token) {
                        JsonToken.STRING -> jr.nextString()
                        JsonToken.BEGIN_ARRAY -> {
                            jr.beginArray()
                            consumeAll(jr)
                            jr.endArray()
                        }
                        JsonToken.BEGIN_OBJECT -> {
                            jr.beginObject()
                            consumeAll(jr)
                            jr.endObject()
                        }
                        JsonToken.END_ARRAY -> jr.endArray()
                        JsonToken.END_OBJECT -> jr.endObject()
                        // Numbers are read as strings, so values of any size or precision are
                        // consumed without conversion.
                        JsonToken.NUMBER -> jr.nextString()
                        JsonToken.BOOLEAN -> jr.nextBoolean()
                        JsonToken.NAME -> {
                            jr.nextName()
                            consumeAll(jr)
                        }
                        JsonToken.NULL -> jr.nextNull()
                        else -> {
                        }
                    }
                }
            }
        }
    }
}

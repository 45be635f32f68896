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
            // response, and its tokens are consumed so reading can go on. A failure of the response
            // itself (the root, path "$") is thrown, so the call fails with its cause.
            override fun read(jr: JsonReader): T? {
                return try {
                    adapter?.read(jr)
                } catch (e: Throwable) {
                    if (jr.path == "$") throw e
                    consumeAll(jr)
                    null
                }
            }

            // One value is skipped at this level; every element of a nested array or object is
            // skipped recursively before its closing token is read.
            private fun consumeAll(jr: JsonReader) {
                if (jr.hasNext()) {
                    val token = jr.peek()
                    when (token) {
                        JsonToken.STRING -> jr.nextString()
                        JsonToken.BEGIN_ARRAY -> {
                            jr.beginArray()
                            while (jr.hasNext()) consumeAll(jr)
                            jr.endArray()
                        }
                        JsonToken.BEGIN_OBJECT -> {
                            jr.beginObject()
                            while (jr.hasNext()) consumeAll(jr)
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

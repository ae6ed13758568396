/*
 * Exercises the test helpers by driving small components through them. RecordingTransformer logs
 * each injection and lifecycle call into a list, can be told to fail in one hook, and maps values
 * through the shared map helper, which upper-cases strings and drops "drop". The doc and values
 * helpers build a one-field document and read a field back as plain values. The tests pin the
 * injection and hook order, how a failed start turns into an assertion error, the one-schema mock
 * lookup, and how mapping writes in place, into other fields and through a field creator.
 */
package com.bradato.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradato.sdk.BradatoException;
import com.bradato.sdk.ingest.IngestDocument;
import com.bradato.sdk.ingest.IngestField;
import com.bradato.sdk.ingest.IngestFieldValue;
import com.bradato.sdk.schema.Schema;
import com.bradato.sdk.server.component.Stage;
import com.bradato.sdk.server.component.ingest.FieldValueCreatingTransformer;
import com.bradato.sdk.server.component.ingest.ProcessingFeedbackHandler;
import com.bradato.sdk.server.component.ingest.ProvidesProcessingFeedback;
import com.bradato.sdk.server.component.configuration.ComponentNameAware;
import com.bradato.sdk.server.component.configuration.QualifiedComponentNameAware;
import com.bradato.sdk.server.component.configuration.SchemaUtilAware;
import com.bradato.sdk.server.component.lifecycle.AfterAllLocalInstancesStarted;
import com.bradato.sdk.server.component.lifecycle.AfterLocalNodeStartup;
import com.bradato.sdk.server.component.lifecycle.Startable;
import com.bradato.sdk.server.util.SchemaUtil;
import com.bradato.sdk.util.AdvancedFieldValueMapper;
import com.bradato.sdk.util.FieldValueMapper;
import com.bradato.sdk.util.NewFieldCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.junit.Test;

public class SdkTestUtilsTest {

  /** Records every call it gets; upper-cases string values, drops "drop" and returns others as given. */
  static class RecordingTransformer implements FieldValueCreatingTransformer<String>, SchemaUtilAware,
      QualifiedComponentNameAware, ComponentNameAware, ProvidesProcessingFeedback, Startable,
      AfterAllLocalInstancesStarted, AfterLocalNodeStartup {
    /**
     * Each injected setting and lifecycle hook appends an entry here, so a test compares the whole
     * list with the expected order.
     */
    final List<String> calls = new ArrayList<String>();
    final Map<String, String> mapping = new LinkedHashMap<String, String>();
    /**
     * Name of the hook that throws after logging; left null, no hook fails, since equals with a
     * null argument is false.
     */
    String failIn;
    SchemaUtil schemaUtil;
    ProcessingFeedbackHandler handler;

    /**
     * Logs the call before throwing, so even the failing hook shows up as the last entry in calls.
     */
    void hook(String name) throws BradatoException {
      calls.add(name);
      if (name.equals(failIn)) {
        throw new BradatoException("broken " + name);
      }
    }

    public void updateSchemaUtil(SchemaUtil schemaUtil) { this.schemaUtil = schemaUtil; calls.add("schemaUtil"); }
    public void setQualifiedComponentName(String name) { calls.add("qualified=" + name); }
    public void setComponentName(String name) { calls.add("name=" + name); }
    public void setProcessingFeedbackHandler(ProcessingFeedbackHandler handler) { this.handler = handler; calls.add("handler"); }
    /**
     * Uses the handler right after logging, so the start only works when the handler was injected
     * before it.
     */
    public void startComponent() throws BradatoException { hook("start"); handler.processingFeedback("started"); }
    public void afterAllLocalInstancesStarted() throws BradatoException { hook("afterAll"); }
    public void afterLocalNodeStartup() throws BradatoException { hook("afterNode"); }
    public Map<String, String> getFieldMapping() { return mapping; }

    public IngestFieldValue createMappedValue(String fieldName, IngestFieldValue value) throws BradatoException {
      // The value "fail" makes the mapping throw, letting a test see the exception reach the
      // caller.
      if ("fail".equals(value.getValue())) {
        throw new BradatoException("cannot map");
      }
      return map(value);
    }
  }

  /**
   * Drops "drop" by returning null; other strings come back as new upper-cased values, e.g. "a" to
   * "A", and a non-string such as 7 is the same object handed back.
   */
  static IngestFieldValue map(IngestFieldValue value) {
    if ("drop".equals(value.getValue())) {
      return null;
    }
    return value.getValue() instanceof String ? new IngestFieldValue(((String) value.getValue()).toUpperCase()) : value;
  }

  /**
   * Implements only Startable, to show that a component without the other interfaces gets just the
   * start call.
   */
  static class OnlyStartable implements Stage, Startable {
    final List<String> calls = new ArrayList<String>();
    public void startComponent() { calls.add("start"); }
  }

  /**
   * Builds a document whose one field holds the values in order; with no values the document has
   * no field at all.
   */
  static IngestDocument doc(String field, Object... values) {
    IngestDocument doc = new IngestDocument();
    for (Object value : values) {
      doc.addValue(field, new IngestFieldValue(value));
    }
    return doc;
  }

  /**
   * Throws a NullPointerException when the field is absent, so tests check absence with getField
   * instead.
   */
  static List<Object> values(IngestDocument doc, String field) {
    List<Object> values = new ArrayList<Object>();
    for (ListIterator<IngestFieldValue> it = doc.getField(field).iterator(); it.hasNext();) {
      values.add(it.next().getValue());
    }
    return values;
  }

  @Test
  public void startTransformerInjectsThenRunsHooksInOrderThroughEveryOverload() {
    // Expected order for every overload: schema helper, qualified name, plain name and handler
    // injected first, then start and the two after-start hooks; the name used is "mockTest".
    List<String> expected = Arrays.asList("schemaUtil", "qualified=mockTest.mockTest", "name=mockTest",
        "handler", "start", "afterAll", "afterNode");
    // Five components, one per startTransformer overload, and each must log the same sequence.
    RecordingTransformer[] comps = new RecordingTransformer[5];
    for (int i = 0; i < comps.length; i++) {
      comps[i] = new RecordingTransformer();
    }
    SdkTestUtils.startTransformer(comps[0]);
    SdkTestUtils.startTransformer(comps[1], new Schema("s"));
    SdkTestUtils.startTransformer(comps[2], SdkTestUtils.createMockSchemaUtil(null));
    SdkTestUtils.startTransformer(comps[3], new MockProcessingFeedbackHandler());
    SdkTestUtils.startTransformer(comps[4], SdkTestUtils.createMockSchemaUtil(null), new MockProcessingFeedbackHandler());
    for (RecordingTransformer comp : comps) {
      assertEquals(expected, comp.calls);
    }
    // The Schema overload serves the given schema as the default; with no schema the mock serves
    // one named "default".
    assertEquals("s", comps[1].schemaUtil.getDefaultSchema().getName());
    assertEquals("default", comps[0].schemaUtil.getDefaultSchema().getName());

    OnlyStartable partial = new OnlyStartable();
    // No calls for interfaces it lacks are expected, only start.
    SdkTestUtils.startTransformer(partial);
    assertEquals(Arrays.asList("start"), partial.calls);
  }

  @Test
  public void startTransformerFailsTheTestAndSkipsLaterHooks() {
    RecordingTransformer comp = new RecordingTransformer();
    // Fails in the second-to-last hook to show that the helper turns the BradatoException message
    // into an AssertionError and stops before afterNode.
    comp.failIn = "afterAll";
    try {
      SdkTestUtils.startTransformer(comp);
      fail("expected the start to fail");
    } catch (AssertionError e) {
      assertEquals("Failed to start component: broken afterAll", e.getMessage());
    }
    // afterAll is the last entry, so afterNode was never called.
    assertEquals("afterAll", comp.calls.get(comp.calls.size() - 1));
  }

  @Test
  public void mockSchemaUtilServesOneSchema() {
    Schema schema = new Schema("news");
    SchemaUtil util = SdkTestUtils.createMockSchemaUtil(schema);
    // The mock answers with its schema for the schema's own name and for null, and with null for
    // any other name.
    assertSame(schema, util.getDefaultSchema());
    assertSame(schema, util.getSchema("news"));
    assertSame(schema, util.getSchema(null));
    assertNull(util.getSchema("other"));
    // Given null, the mock serves a schema named "default".
    assertEquals("default", SdkTestUtils.createMockSchemaUtil(null).getSchema("default").getName());
  }

  @Test
  public void feedbackReachesTheGivenHandler() {
    MockProcessingFeedbackHandler handler = new MockProcessingFeedbackHandler();
    SdkTestUtils.startTransformer(new RecordingTransformer(), handler);
    // Only the start message arrives, since no value was mapped.
    assertEquals(Arrays.asList("started"), handler.getFeedback());
  }

  @Test
  public void transformerMapsInPlaceAndToOtherFields() throws BradatoException {
    RecordingTransformer trans = new RecordingTransformer();
    trans.mapping.put("title", "title");
    trans.mapping.put("body", "copy");
    // A mapped field missing from the document makes no output field, so "never" must stay absent.
    trans.mapping.put("absent", "never");
    // Title values a, drop, b map in place to A, B; the dropped value is removed, not kept as
    // null.
    IngestDocument doc = doc("title", "a", "drop", "b");
    doc.addValue("body", new IngestFieldValue("x"));
    IngestFieldValue number = new IngestFieldValue(7);
    doc.addValue("body", number);

    // body maps to copy, so body keeps x and 7 while copy gets X and a clone of 7.
    assertTrue(SdkTestUtils.processDocument(doc, trans));
    assertEquals(Arrays.asList("A", "B"), values(doc, "title"));
    assertEquals(Arrays.asList("x", 7), values(doc, "body"));
    assertEquals(Arrays.asList("X", 7), values(doc, "copy"));
    // A value handed back unchanged is cloned, so the two fields never share it.
    ListIterator<IngestFieldValue> copied = doc.getField("copy").iterator();
    copied.next();
    assertNotSame(number, copied.next());
    assertNull(doc.getField("never"));
    // Three fields remain: title, body and copy.
    assertEquals(3, doc.size());
  }

  @Test
  public void transformerExceptionReachesTheCaller() {
    RecordingTransformer trans = new RecordingTransformer();
    trans.mapping.put("f", "g");
    try {
      // The transformer overload of mapFieldValues passes the BradatoException through unchanged
      // instead of failing the test.
      SdkTestUtils.mapFieldValues(doc("f", "fail"), trans);
      fail("expected a BradatoException");
    } catch (BradatoException e) {
      assertEquals("cannot map", e.getMessage());
    }
  }

  @Test
  public void mappersMapInPlaceAndIntoACreatedField() {
    FieldValueMapper mapper = new FieldValueMapper() {
      public IngestFieldValue createMappedValue(String fieldName, IngestFieldValue value) {
        return map(value);
      }
    };
    // The creator seeds the new field with a marker value, so the result shows where the creator
    // ran and that mapped values follow it.
    NewFieldCreator creator = (input, name) -> {
      IngestField field = new IngestField(name);
      field.addValue(new IngestFieldValue("from " + input.getName()));
      return field;
    };
    IngestDocument doc = doc("f", "a", "drop");
    // Mapping in place removes drop and turns a into A.
    SdkTestUtils.mapFieldValues(doc, Collections.singletonMap("f", "f"), mapper);
    assertEquals(Arrays.asList("A"), values(doc, "f"));
    // In place the input field is the output field, so no field is created and the values stay.
    IngestDocument same = doc("f", "a");
    SdkTestUtils.mapFieldValues(same, Collections.singletonMap("f", "f"), mapper, creator);
    assertEquals(Arrays.asList("A"), values(same, "f"));

    AdvancedFieldValueMapper advanced = new AdvancedFieldValueMapper() {
      public IngestFieldValue createMappedValue(IngestDocument d, IngestField field, IngestFieldValue value) {
        // Joins field name, document size and value: with the document holding f and out, f plus 2
        // plus A gives f2A.
        return new IngestFieldValue(field.getName() + d.size() + value.getValue());
      }
    };
    doc.addValue("out", new IngestFieldValue("old"));
    // The created field replaces "out" before the values are added, so they land in it.
    SdkTestUtils.mapFieldValues(doc, Collections.singletonMap("f", "out"), advanced, creator);
    // old is gone because the created field replaced out; "from f" comes first, then f2A.
    assertEquals(Arrays.asList("from f", "f2A"), values(doc, "out"));
  }

  @Test
  public void allOrSpecificFieldList() {
    IngestDocument doc = doc("b", 1);
    doc.addValue("a", new IngestFieldValue(2));
    // null or an empty list both give every field name in document order, b then a.
    assertEquals(Arrays.asList("b", "a"), SdkTestUtils.getAllOrSpecificFieldList(doc, null));
    assertEquals(Arrays.asList("b", "a"), SdkTestUtils.getAllOrSpecificFieldList(doc, new ArrayList<String>()));
    Collection<String> given = Arrays.asList("z");
    // A non-empty list comes back as the same object, not a copy.
    assertSame(given, SdkTestUtils.getAllOrSpecificFieldList(doc, given));
  }
}

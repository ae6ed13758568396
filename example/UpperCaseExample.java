/*
 * Shows a component author's flow end to end. main starts the transformer with a mock handler that
 * collects feedback, runs one three-field document through it, copies a field with a plain mapper,
 * then prints the feedback and each field's values. startComponent fills the field mapping and
 * reports through the handler, so the handler must be set before the start. createMappedValue
 * reports again for each value it maps. The mapping is empty until the start, so getFieldMapping
 * only has entries afterwards.
 */
import com.bradato.sdk.BradatoException;
import com.bradato.sdk.ingest.IngestDocument;
import com.bradato.sdk.ingest.IngestField;
import com.bradato.sdk.ingest.IngestFieldValue;
import com.bradato.sdk.server.component.configuration.ComponentNameAware;
import com.bradato.sdk.server.component.configuration.QualifiedComponentNameAware;
import com.bradato.sdk.server.component.ingest.FieldValueCreatingTransformer;
import com.bradato.sdk.server.component.ingest.ProcessingFeedbackHandler;
import com.bradato.sdk.server.component.ingest.ProvidesProcessingFeedback;
import com.bradato.sdk.server.component.lifecycle.Startable;
import com.bradato.sdk.test.MockProcessingFeedbackHandler;
import com.bradato.sdk.test.SdkTestUtils;

import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * Example: a small component that upper-cases "title" into "title_upper" and trims "body" in
 * place, started and driven with SdkTestUtils the way a component author's test would.
 */
public class UpperCaseExample implements FieldValueCreatingTransformer<String>, ComponentNameAware,
    QualifiedComponentNameAware, ProvidesProcessingFeedback, Startable {

  /**
   * Input field name to output field name, in insertion order; "body" maps to itself, so it is
   * changed in place, while "title" feeds a separate field.
   */
  private final Map<String, String> mapping = new LinkedHashMap<String, String>();
  /**
   * Set before startComponent by the start-up helper; startComponent and createMappedValue both
   * call it, so using the component unstarted fails with a NullPointerException.
   */
  private ProcessingFeedbackHandler handler;

  @Override
  public void setComponentName(String name) {
    System.out.println("component name: " + name);
  }

  @Override
  public void setQualifiedComponentName(String qualifiedName) {
    System.out.println("qualified name: " + qualifiedName);
  }

  @Override
  public void setProcessingFeedbackHandler(ProcessingFeedbackHandler handler) {
    this.handler = handler;
  }

  @Override
  public void startComponent() {
    mapping.put("title", "title_upper");
    mapping.put("body", "body");
    handler.processingFeedback("started with mapping " + mapping);
  }

  @Override
  public Map<String, String> getFieldMapping() {
    return mapping;
  }

  @Override
  public IngestFieldValue createMappedValue(String fieldName, IngestFieldValue value) throws BradatoException {
    handler.processingFeedback("mapped a value of " + fieldName);
    String text = value.getValue().toString();
    // Only "title" is upper-cased; any other mapped field, here "body", is trimmed, e.g. "  some
    // text  " becomes "some text".
    return new IngestFieldValue(fieldName.equals("title") ? text.toUpperCase() : text.trim());
  }

  public static void main(String[] args) throws BradatoException {
    UpperCaseExample component = new UpperCaseExample();
    MockProcessingFeedbackHandler handler = new MockProcessingFeedbackHandler();
    // Injects the handler and then calls startComponent, which fills the mapping; the started-with
    // message lands in the mock handler's list.
    SdkTestUtils.startTransformer(component, handler);

    IngestDocument doc = new IngestDocument();
    doc.addValue("title", new IngestFieldValue("Hello pipeline"));
    doc.addValue("body", new IngestFieldValue("  some text  "));
    // "lang" is not in the transformer's mapping, so processDocument leaves it for the mapper
    // below.
    doc.addValue("lang", new IngestFieldValue("en"));
    SdkTestUtils.processDocument(doc, component);

    // The same rules with a plain mapper: copy "lang" into "language".
    Map<String, String> copy = new LinkedHashMap<String, String>();
    copy.put("lang", "language");
    // The lambda returns each value as given, so "language" gets the value "en" of "lang".
    SdkTestUtils.mapFieldValues(doc, copy, (fieldName, value) -> value);

    // Messages print in arrival order: the start message first, then one per mapped value.
    for (String feedback : handler.getFeedback()) {
      System.out.println("feedback: " + feedback);
    }
    // Fields print in the order the document got them, each value in brackets.
    for (IngestField field : doc) {
      StringBuilder line = new StringBuilder(field.getName() + ":");
      for (ListIterator<IngestFieldValue> it = field.iterator(); it.hasNext();) {
        line.append(" [").append(it.next().getValue()).append("]");
      }
      System.out.println(line);
    }
  }
}

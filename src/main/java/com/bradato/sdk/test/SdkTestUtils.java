package com.bradato.sdk.test;

import com.bradato.sdk.BradatoException;
import com.bradato.sdk.ingest.IngestDocument;
import com.bradato.sdk.ingest.IngestField;
import com.bradato.sdk.ingest.IngestFieldValue;
import com.bradato.sdk.schema.Schema;
import com.bradato.sdk.server.component.Stage;
import com.bradato.sdk.server.component.configuration.ComponentNameAware;
import com.bradato.sdk.server.component.configuration.QualifiedComponentNameAware;
import com.bradato.sdk.server.component.configuration.SchemaUtilAware;
import com.bradato.sdk.server.component.ingest.FieldValueCreatingTransformer;
import com.bradato.sdk.server.component.ingest.ProcessingFeedbackHandler;
import com.bradato.sdk.server.component.ingest.ProvidesProcessingFeedback;
import com.bradato.sdk.server.component.lifecycle.AfterAllLocalInstancesStarted;
import com.bradato.sdk.server.component.lifecycle.AfterLocalNodeStartup;
import com.bradato.sdk.server.component.lifecycle.Startable;
import com.bradato.sdk.server.util.SchemaUtil;
import com.bradato.sdk.util.AdvancedFieldValueMapper;
import com.bradato.sdk.util.AdvancedFieldValueMapperWrapper;
import com.bradato.sdk.util.FieldValueMapper;
import com.bradato.sdk.util.NewFieldCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.junit.Assert;

public class SdkTestUtils {

  public static final String TEST_WORKFLOW = "test_workflow";
  public static final String TEST_STAGE_NAME = "mockTest";

  /**
   * Configures a component for use and starts it.   This should not be used to start connectors.
   * @param trans       component to start.  Should be properly constructed.
   */
  public static void startTransformer(Stage trans) {
    // The cast picks the Schema overload, since a bare null would match the SchemaUtil and
    // ProcessingFeedbackHandler overloads too and not compile.
    startTransformer(trans, (Schema) null);
  }

  /**
   * Serves a single schema: a null name or the schema's own name returns it, and any other name
   * returns null.
   */
  private static class MinimalSchemaUtil implements SchemaUtil {
    
    private final Schema schema;
    
    public MinimalSchemaUtil(Schema schema) {
      this.schema = schema;
    }
    
    @Override
    public Schema getDefaultSchema() {
      return schema;
    }

    @Override
    public Schema getSchema(String name) {
      // A null name stands for the default schema, so it returns the same schema as
      // getDefaultSchema().
      if (name != null && !schema.getName().equals(name)) {
        return null;
      }
      return schema;
    }
  }
  

  /**
   * A null schema yields an empty schema named "default", so components that look up the default
   * schema still get a non-null result.
   */
  public static SchemaUtil createMockSchemaUtil(Schema schema) {
    if (schema == null) {
      return new MinimalSchemaUtil(new Schema("default"));
    } else {
      return new MinimalSchemaUtil(schema);
    }
  }

  /**
   * Configures a component for use and starts it.   This should not be used to start connectors.
   * @param trans       component to start.  Should be properly constructed.
   * @param schemaUtil  mock schema helper class to use during testing.
   */
  public static void startTransformer(Stage trans, SchemaUtil schemaUtil) {
    // A fresh mock handler is made on each call and not returned, so its collected feedback cannot
    // be read afterwards. Use the overload that takes a handler to check it.
    startTransformer(trans, schemaUtil, new MockProcessingFeedbackHandler());
  }

   /**
   * Configures a component for use and starts it.   This should not be used to start connectors.
   * Fails the current test if the component fails to start.
   * @param trans       component to start.  Should be properly constructed.
   * @param schemaUtil  mock schema helper class to use during testing.
   * @param feedbackHandler implementation to collect information from processing.
   */
  public static void startTransformer(Stage trans, SchemaUtil schemaUtil, ProcessingFeedbackHandler feedbackHandler) {

    // All configuration is injected before startComponent() runs, so start-up code can already use
    // the schema, names and feedback handler.
    if(trans instanceof SchemaUtilAware) {
      ((SchemaUtilAware)trans).updateSchemaUtil(schemaUtil);
    }

    // Gives "mockTest.mockTest", the stage name used as both parts of the qualified name.
    if(trans instanceof QualifiedComponentNameAware) {
      ((QualifiedComponentNameAware)trans).setQualifiedComponentName(TEST_STAGE_NAME+"."+TEST_STAGE_NAME);                  
    }
    if(trans instanceof ComponentNameAware) {
      ((ComponentNameAware)trans).setComponentName(TEST_STAGE_NAME);
    }
    if(trans instanceof ProvidesProcessingFeedback) {
      ((ProvidesProcessingFeedback)trans).setProcessingFeedbackHandler(feedbackHandler);
    }
    // Lifecycle hooks run in start-up order: startComponent, then afterAllLocalInstancesStarted,
    // then afterLocalNodeStartup.
    try {
      if (trans instanceof Startable) {
        ((Startable)trans).startComponent();
      }
      if (trans instanceof AfterAllLocalInstancesStarted) {
        ((AfterAllLocalInstancesStarted)trans).afterAllLocalInstancesStarted();
      }
      if (trans instanceof AfterLocalNodeStartup) {
        ((AfterLocalNodeStartup)trans).afterLocalNodeStartup();
      }
    } catch (BradatoException e) {
      e.printStackTrace();
      // Assert.fail throws, so the test stops here and the remaining lifecycle hooks are skipped.
      Assert.fail("Failed to start component: "+e.getMessage());
    }
  }

  /**
   * Helper to do the startup mapping for local node initialization
   * @param trans
   * @param schema
   */
  public static void startTransformer(Stage trans, Schema schema) {
    startTransformer(trans, createMockSchemaUtil(schema));
  }  
  
  /**
   * Helper to do the startup mapping for local node initialization
   * @param trans
   * @param handler
   */
  public static void startTransformer(Stage trans, ProcessingFeedbackHandler handler) {
    // Uses the schema named "default" when only a feedback handler is given.
    startTransformer(trans, createMockSchemaUtil(null), handler);
  }
  
  
    /**
    * Convenience method to process all fields of the document in preparation for testing.
    * This is not going to be optimally efficient since it will check all fields of the 
    * document whether they match or not the mapper settings.
    * 
    * @param doc           document to modify
    * @param transformer   field value creating transformer to use for modification
    * @return <code>true</code> to indicate the mapping occurred without error
    * @throws BradatoException
    */  
   public static <T> boolean processDocument(IngestDocument doc, FieldValueCreatingTransformer<T> transformer) throws BradatoException {
     return mapFieldValues(doc, transformer);
   }
   
   /**
    * Convenience method to process all fields of the document in preparation for testing.
    * This is not going to be optimally efficient since it will check all fields of the 
    * document whether they match or not the mapper settings.
    * 
    * @param doc           document to modify
    * @param fieldMapping  mapping from input fields to output fields.
    * @param mapper        field value mapper to use for modification
    */  
   public static void mapFieldValues(IngestDocument doc, Map<String, String> fieldMapping, FieldValueMapper mapper) {
     mapFieldValues(doc, fieldMapping, new AdvancedFieldValueMapperWrapper(mapper), null);
   }
   
   /**
    * Convenience method to process all fields of the document in preparation for testing.
    * This is not going to be optimally efficient since it will check all fields of the 
    * document whether they match or not the mapper settings.
    * 
    * @param doc           document to modify
    * @param fieldMapping  mapping from input fields to output fields.
    * @param mapper        field value mapper to use for modification
    */  
   public static void mapFieldValues(IngestDocument doc, Map<String, String> fieldMapping, AdvancedFieldValueMapper mapper) {
     mapFieldValues(doc, fieldMapping, mapper, null);
   }
 
   /**
    * Convenience method to process all fields of the document in preparation for testing.
    * This is not going to be optimally efficient since it will check all fields of the 
    * document whether they match or not the mapper settings.
    * 
    * @param doc           document to modify
    * @param fieldMapping  mapping from input fields to output fields.
    * @param mapper        field value mapper to use for modification
    * @param newFieldCreator  optional creator that can create a new field to correspond to the output field.   The value should be <code>null</code> when not desired.
    */  
   public static void mapFieldValues(IngestDocument doc, Map<String, String> fieldMapping, FieldValueMapper mapper, NewFieldCreator newFieldCreator) {
     mapFieldValues(doc, fieldMapping, new AdvancedFieldValueMapperWrapper(mapper), newFieldCreator);
   }
  
   
   /**
    * Convenience method to process all fields of the document in preparation for testing.
    * This is not going to be optimally efficient since it will check all fields of the 
    * document whether they match or not the mapper settings.
    * 
    * @param doc           document to modify
    * @param fieldMapping  mapping from input fields to output fields.
    * @param mapper        field value mapper to use for modification
    * @param newFieldCreator  optional creator that can create a new field to correspond to the output field.  
    *                         The new field must be created prior to entering the loop over values because the field may not already exist.
    *                         It is not used when input and output name the same field.
    *                         The value should be <code>null</code> when not desired.
    */  
   public static void mapFieldValues(IngestDocument doc, Map<String, String> fieldMapping, AdvancedFieldValueMapper mapper, NewFieldCreator newFieldCreator) {
     // Input fields missing from the document are skipped, and no output field is created for
     // them.
     for (Map.Entry<String, String> entry : fieldMapping.entrySet()) {
       final String input = entry.getKey();
       final String output = entry.getValue();
       // When input and output name the same field, values are replaced in place through the
       // iterator. Otherwise they are appended to the output field and the input field is left as
       // it was.
       final boolean inplace = input.equals(output);
       IngestField f = doc.getField(input);
       if (f != null) {
         
         // create the new field as it doesn't already exist; in place, the output field is the
         // input field, which exists and keeps the mapped values
         if (newFieldCreator != null && !inplace) {
           // The output field is set before any value is added, so the values below land in this
           // field.
           IngestField newField = newFieldCreator.createNewField(f, output);
           doc.setField(newField);
         }
         
         // update the field's values from the mapper
         ListIterator<IngestFieldValue> iter = f.iterator();
         while (iter.hasNext()) {
           IngestFieldValue fv = iter.next();
           
           IngestFieldValue mappedValue = mapper.createMappedValue(doc, f, fv);
           
           if (inplace) {
             // In place, a null mapped value removes the original value from the field.
             if (mappedValue == null) {
               iter.remove();
             } else {
               iter.set(mappedValue);
             }
           } else {
             // For easy use, we'll consider the modified value a clone of the original
             if (fv == mappedValue) {
               doc.addValue(output, mappedValue.clone());
             } else {
               doc.addValue(output, mappedValue);
             }
           }
         }
       }
     }
   }
  
  
   
  /**
   * Convenience method to process all fields of the document in preparation for testing.
   * This is not going to be optimally efficient since it will check all fields of the 
   * document whether they match or not the mapper settings.
   * 
   * @param doc           document to modify
   * @param trans         field value creating transformer to use for modification
   * @return <code>true</code> to indicate the mapping occured without error
   * @throws BradatoException
   */  
  public static <T> boolean mapFieldValues(IngestDocument doc, FieldValueCreatingTransformer<T> trans) throws BradatoException {
    // Same mapping rules as the overload above, but with no new-field creator, and the transformer
    // gets the input field name in place of the document and field.
    Map<String, String> fieldMapping = trans.getFieldMapping();
    for (Map.Entry<String, String> entry : fieldMapping.entrySet()) {
      final String input = entry.getKey();
      final String output = entry.getValue();
      final boolean inplace = input.equals(output);
      IngestField f = doc.getField(input);
      if (f != null) {
        ListIterator<IngestFieldValue> iter = f.iterator();
        while (iter.hasNext()) {
          IngestFieldValue fv = iter.next();
          
          IngestFieldValue mappedValue = trans.createMappedValue(input, fv);
          
          if (inplace) {
            if (mappedValue == null) {
              iter.remove();
            } else {
              iter.set(mappedValue);
            }
          } else {
            // For easy use, we'll consider the modified value a clone of the original
            if (mappedValue == fv) {
              doc.addValue(output, mappedValue.clone());
            } else {
              doc.addValue(output, mappedValue);
            }
          }
        }
      }
    }
    // Always true. Mapping failures surface only as a thrown BradatoException.
    return true;
  }
  
  /**
   * A null or empty input list means every field of the document, named in the document's
   * iteration order. Any other list is returned as given, not copied.
   */
  public static Collection<String> getAllOrSpecificFieldList(IngestDocument doc, Collection<String> input) {
    if (input == null || input.size() == 0) {
      List<String> fieldNames = new ArrayList<String>(doc.size());
      for (IngestField field : doc) {
        fieldNames.add(field.getName());
      }
      return fieldNames;
    } else {
      return input;
    }
  }
  
}

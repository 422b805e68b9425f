/*
 * Holds the download form's settings as JavaFX observable properties, one per input. Each is
 * created once and kept in a final field, so a binding made to it stays attached for the object's
 * lifetime. The accessor methods hand out the property objects themselves rather than their
 * values, which is what lets the presenter bind them two-way to controls.
 */
package com.jalrorio.s8.otokiti.naroud2.entity;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * コンフィグのプロパティ
 */
public class DownloadConfigProperty {
    /**
     * String properties start as null, not as an empty string, until a value is set or a bound
     * control pushes one in.
     */
    private final StringProperty downloadArea = new SimpleStringProperty();
    /**
     * Holds the whole list element rather than just its key, the same value type a ChoiceBox of
     * CustomListElement uses.
     */
    private final ObjectProperty<CustomListElement> code = new SimpleObjectProperty<>();
    private final ObjectProperty<CustomListElement> kaigyo = new SimpleObjectProperty<>();
    /**
     * The flags are ObjectProperty of Boolean rather than BooleanProperty, so they start as null
     * and can hold null.
     */
    private final ObjectProperty<Boolean> solid = new SimpleObjectProperty<>();
    private final ObjectProperty<Boolean> addPrefix = new SimpleObjectProperty<>();
    private final ObjectProperty<Boolean> addSuffix = new SimpleObjectProperty<>();
    private final StringProperty proxyHost = new SimpleStringProperty();
    private final StringProperty proxyPort = new SimpleStringProperty();
    private final StringProperty userName = new SimpleStringProperty();
    private final StringProperty password = new SimpleStringProperty();

    public StringProperty downloadAreaProperty() {
        return downloadArea;
    }
    public ObjectProperty<CustomListElement> codeProperty() {
        return code;
    }
    public ObjectProperty<CustomListElement> kaigyoProperty() {
        return kaigyo;
    }
    public ObjectProperty<Boolean> solidProperty() {
        return solid;
    }
    public ObjectProperty<Boolean> addPrefixProperty() {
        return addPrefix;
    }
    public ObjectProperty<Boolean> addSuffixProperty() {
        return addSuffix;
    }
    public StringProperty proxyHostProperty() {
        return proxyHost;
    }
    public StringProperty proxyPortProperty() {
        return proxyPort;
    }
    public StringProperty userNameProperty() {
        return userName;
    }
    public StringProperty passwordProperty() {
        return password;
    }
}

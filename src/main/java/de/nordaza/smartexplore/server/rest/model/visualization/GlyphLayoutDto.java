/*
 * Holds the settings for how glyphs are drawn. Boolean flags control a distribution overlay,
 * significance marking and a small colormap, and a double gives a transparency value. Strings
 * choose the missing-value display, the measures and designs, and the significance analysis, each
 * split between numerical and categorical dimensions. Every field has a bean-style getter and
 * setter that keeps the leading underscore, so a bean mapper sees property names such as
 * _numericalMeasure. No logic lives here: the strings are stored as given, and their meaning is
 * decided by the code that reads them.
 */
package de.nordaza.smartexplore.server.rest.model.visualization;

public class GlyphLayoutDto {

  /**
   * False until set.
   */
  private boolean _showDistributionOverlay;
  /**
   * Every string setting starts null until set, so readers see null when no choice was sent.
   */
  private String _showMissingValues;
  private String _numericalMeasure;
  private String _categoricalMeasure;
  private String _numericalDesign;
  private String _categoricalDesign;
  private String _designSignificance;

  /**
   * The four significance-analysis strings cover values versus dimensions for numerical and
   * categorical data; nothing here checks their content.
   */
  private String _numericalSignificanceAnalysisValues;
  private String _categoricalSignificanceAnalysisValues;
  private String _numericalSignificanceAnalysisDimensions;
  private String _categoricalSignificanceAnalysisDimensions;

  /**
   * The only setting that starts as true.
   */
  private boolean _showDimensionIsSignificant;
  private boolean _useSmallColormapForNonSignificantDimensions;
  /**
   * The constructor does not set this, so it starts at Java's default of 0.0 until a setter
   * supplies a value.
   */
  private double _alphaValue;

  /**
   * Sets every field except _alphaValue. The nulls and false only restate Java defaults, while
   * _showDimensionIsSignificant is raised to true.
   */
  public GlyphLayoutDto() {
    _showDistributionOverlay = false;
    _showMissingValues = null;
    _numericalMeasure = null;
    _categoricalMeasure = null;
    _numericalDesign = null;
    _categoricalDesign = null;
    _designSignificance = null;
    _numericalSignificanceAnalysisValues = null;
    _categoricalSignificanceAnalysisValues = null;
    _numericalSignificanceAnalysisDimensions = null;
    _categoricalSignificanceAnalysisDimensions = null;
    _showDimensionIsSignificant = true;
    _useSmallColormapForNonSignificantDimensions = false;
  }

  /**
   * The boolean getters use the is prefix, which bean introspection accepts for primitive boolean,
   * so they map to the same underscored property names as the string getters.
   */
  public boolean is_showDistributionOverlay() {
    return _showDistributionOverlay;
  }

  public void set_showDistributionOverlay(boolean _showDistributionOverlay) {
    this._showDistributionOverlay = _showDistributionOverlay;
  }

  public String get_showMissingValues() {
    return _showMissingValues;
  }

  public void set_showMissingValues(String _showMissingValues) {
    this._showMissingValues = _showMissingValues;
  }

  public String get_numericalMeasure() {
    return _numericalMeasure;
  }

  public void set_numericalMeasure(String _numericalMeasure) {
    this._numericalMeasure = _numericalMeasure;
  }

  public String get_categoricalMeasure() {
    return _categoricalMeasure;
  }

  public void set_categoricalMeasure(String _categoricalMeasure) {
    this._categoricalMeasure = _categoricalMeasure;
  }

  public String get_numericalDesign() {
    return _numericalDesign;
  }

  public void set_numericalDesign(String _numericalDesign) {
    this._numericalDesign = _numericalDesign;
  }

  public String get_numericalSignificanceAnalysisValues() {
    return _numericalSignificanceAnalysisValues;
  }

  public void set_numericalSignificanceAnalysisValues(String _numericalSignificanceAnalysisValues) {
    this._numericalSignificanceAnalysisValues = _numericalSignificanceAnalysisValues;
  }

  public String get_categoricalSignificanceAnalysisValues() {
    return _categoricalSignificanceAnalysisValues;
  }

  public void set_categoricalSignificanceAnalysisValues(String _categoricalSignificanceAnalysisValues) {
    this._categoricalSignificanceAnalysisValues = _categoricalSignificanceAnalysisValues;
  }

  public String get_numericalSignificanceAnalysisDimensions() {
    return _numericalSignificanceAnalysisDimensions;
  }

  public void set_numericalSignificanceAnalysisDimensions(String _numericalSignificanceAnalysisDimensions) {
    this._numericalSignificanceAnalysisDimensions = _numericalSignificanceAnalysisDimensions;
  }

  public String get_categoricalSignificanceAnalysisDimensions() {
    return _categoricalSignificanceAnalysisDimensions;
  }

  public void set_categoricalSignificanceAnalysisDimensions(String _categoricalSignificanceAnalysisDimensions) {
    this._categoricalSignificanceAnalysisDimensions = _categoricalSignificanceAnalysisDimensions;
  }

  /**
   * Paired with the significance strings above, but read and written independently; setting it
   * does not change any other field.
   */
  public boolean is_showDimensionIsSignificant() {
    return _showDimensionIsSignificant;
  }

  public void set_showDimensionIsSignificant(boolean _showDimensionIsSignificant) {
    this._showDimensionIsSignificant = _showDimensionIsSignificant;
  }

  public boolean is_useSmallColormapForNonSignificantDimensions() {
    return _useSmallColormapForNonSignificantDimensions;
  }

  public void set_useSmallColormapForNonSignificantDimensions(boolean _useSmallColormapForNonSignificantDimensions) {
    this._useSmallColormapForNonSignificantDimensions = _useSmallColormapForNonSignificantDimensions;
  }

  /**
   * There is no range check, so any double, including negative values, is stored as sent.
   */
  public double get_alphaValue() {
    return _alphaValue;
  }

  public void set_alphaValue(double _alphaValue) {
    this._alphaValue = _alphaValue;
  }

  public String get_categoricalDesign() {
    return _categoricalDesign;
  }

  public void set_categoricalDesign(String _categoricalDesign) {
    this._categoricalDesign = _categoricalDesign;
  }

  public String get_designSignificance() {
    return _designSignificance;
  }

  public void set_designSignificance(String _designSignificance) {
    this._designSignificance = _designSignificance;
  }

  @Override
  public String toString() {
    // Leaves out _showDimensionIsSignificant and _useSmallColormapForNonSignificantDimensions, so
    // those two flags do not appear in this text.
    return "GlyphLayoutDto{" +
            "_showDistributionOverlay=" + _showDistributionOverlay +
            ", _showMissingValues='" + _showMissingValues + '\'' +
            ", _numericalMeasure='" + _numericalMeasure + '\'' +
            ", _categoricalMeasure='" + _categoricalMeasure + '\'' +
            ", _numericalDesign='" + _numericalDesign + '\'' +
            ", _categoricalDesign='" + _categoricalDesign + '\'' +
            ", _designSignificance='" + _designSignificance + '\'' +
            ", _numericalSignificanceAnalysisValues='" + _numericalSignificanceAnalysisValues + '\'' +
            ", _categoricalSignificanceAnalysisValues='" + _categoricalSignificanceAnalysisValues + '\'' +
            ", _numericalSignificanceAnalysisDimensions='" + _numericalSignificanceAnalysisDimensions + '\'' +
            ", _categoricalSignificanceAnalysisDimensions='" + _categoricalSignificanceAnalysisDimensions + '\'' +
            ", _alphaValue=" + _alphaValue +
            '}';
  }
}

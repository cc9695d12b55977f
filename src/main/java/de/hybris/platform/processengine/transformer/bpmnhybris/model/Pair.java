/*
 * Mutable three-part value holding a first and second element and a separator. Node uses
 * Pair<String, String, String> keys built from an expression and a parent id to index incoming
 * edges.
 */
package de.hybris.platform.processengine.transformer.bpmnhybris.model;

public interface Pair<F, S, P> {

    public F getFirst();

    public void setFirst(final F first);

    public S getSecond();

    public void setSecond(final S second);
    
    public P getSeperator(); 
    
    public void setSeperator(final P seperator);   

}

package app.model;

/**
 * One message of a timed match chat, as the realtime database holds it: the database maps it by
 * its public fields and the no-argument constructor.
 */
public class EntityLink {

    // Sender's uid
    public String sourceId;
    // Message text
    public String targetId;
}

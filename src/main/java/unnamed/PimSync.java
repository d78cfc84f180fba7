/*
 * Runs one sync pass for a PIM list type over HTTP against the configured server. login() stores a
 * session id. Then backupPim() serialises local items and uploads them in batches through
 * uploadData() before closing with endSync(), or restorePim() pulls zero-separated items in
 * repeated requests and imports each one. Every step shares the cancelled flag: any failure sets
 * it, and each later step checks it and stops. itemCount counts items handled, and describe()
 * reports it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.HttpConnection;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;
import javax.microedition.pim.ToDo;
import javax.microedition.pim.ToDoList;

public abstract class PimSync extends Task {
    protected int syncType;
    String sessionId = null;

    /**
     * Builds the progress text as the item count followed by the label for the current type.
     */
    protected String describe() {
        StringBuffer stringBuffer = new StringBuffer();
        String str = "联系人";
        if (this.syncType == 2) {
            str = "日程";
        } else if (this.syncType == 3) {
            str = "任务";
        }
        stringBuffer.append(this.itemCount).append(" ").append(str);
        return stringBuffer.toString();
    }

    public PimSync(int type) {
        this.syncType = type;
    }

    public void login(String dbDir, String syncMode) {
        // User name and password are URL-encoded, but dbDir and syncMode are inserted as given.
        StringBuffer stringBuffer = new StringBuffer(new StringBuffer().append(AppConfig.getServerUrl()).append("synclogin?").toString());
        stringBuffer.append(new StringBuffer().append("username=").append(SyncUtil.urlEncode(SyncUtil.getConfig("USER"))).append("&").toString());
        stringBuffer.append(new StringBuffer().append("password=").append(SyncUtil.urlEncode(SyncUtil.getConfig("PASS"))).append("&").toString());
        stringBuffer.append(new StringBuffer().append("dbdir=").append(dbDir).append("&").toString());
        stringBuffer.append("msgsize=10240&");
        stringBuffer.append(new StringBuffer().append("type=").append(syncMode).toString());
        setStatus("认证");
        String response = SyncUtil.fetchText(stringBuffer.toString());
        // A null response leaves sessionId unchanged and does not cancel; a response without
        // "SessionID" cancels and shows an error.
        if (response != null) {
            if (response.indexOf("SessionID") < 0) {
                Log.log("login fail");
                this.cancelled = true;
                AppConfig.showError("错误", "登录失败");
                return;
            }
            // The session id is the text content of the first element in the response.
            String substring = response.substring(response.indexOf(">") + 1);
            String session = substring.substring(0, substring.indexOf("<"));
            Log.log("login ok");
            this.sessionId = session;
        }
    }

    public void endSync(int i) {
        // Tells the server this client has finished with the type's store; the reply is ignored.
        if (!this.cancelled) {
            StringBuffer stringBuffer = new StringBuffer(new StringBuffer().append(AppConfig.getServerUrl()).append("synceasy?").toString());
            stringBuffer.append(new StringBuffer().append("sid=").append(this.sessionId).append("&").toString());
            stringBuffer.append(new StringBuffer().append("dbdir=").append(getDbDirName(i)).append("&").toString());
            stringBuffer.append("action=clientend");
            SyncUtil.fetchBytes(stringBuffer.toString(), false);
        }
    }

    /**
     * Maps type 2 to "cal", 3 to "task", and anything else to "cont"; uploadData uses the same
     * mapping.
     */
    protected String getDbDirName(int i) {
        String str = "cont";
        if (i == 2) {
            str = "cal";
        } else if (i == 3) {
            str = "task";
        }
        return str;
    }

    protected String getTypeTitle(int i) {
        if (i == 2) {
            return "日程";
        }
        if (i == 3) {
            return "任务";
        }
        return "联系人";
    }

    protected int importItem(int i, PIMList pimList, PIMItem pimItem) {
        try {
            // Returns 1 on success and 0 on any failure so callers can add the result to a count;
            // a type other than 1 to 3 imports nothing but still returns 1.
            if (i == 1) {
                ((ContactList) pimList).importContact((Contact) pimItem).commit();
            } else if (i == 2) {
                ((EventList) pimList).importEvent((Event) pimItem).commit();
            } else if (i == 3) {
                ((ToDoList) pimList).importToDo((ToDo) pimItem).commit();
            }
        } catch (Exception e) {
            Log.log("import exception");
            return 0;
        }
        Log.log("import ok");
        return 1;
    }

    protected boolean backupPim() {
        if (this.cancelled) {
            return false;
        }
        PIM instance = PIM.getInstance();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        setStatus("备份中...");
        // The sync type is a PIM list type such as PIM.CONTACT_LIST, and every list of that type
        // is read.
        String[] listPIMLists = PIM.getInstance().listPIMLists(this.syncType);
        Log.log(new StringBuffer().append("starting to get pim ").append(Integer.toString(this.syncType)).toString());
        Log.log(Integer.toString(listPIMLists.length));
        int counter = 0;
        for (int i = 0; i < listPIMLists.length; i++) {
            PIMList pimList = null;
            Log.log("read pim");
            try {
                pimList = PIM.getInstance().openPIMList(this.syncType, PIM.READ_ONLY, listPIMLists[i]);
                // Every item is written in the first serial format the implementation lists.
                String[] supportedSerialFormats = PIM.getInstance().supportedSerialFormats(this.syncType);
                Enumeration items = pimList.items();
                // Items are separated by a zero byte and uploaded in batches of 50.
                while (items.hasMoreElements()) {
                    instance.toSerialFormat((PIMItem) items.nextElement(), byteArrayOutputStream, "UTF-8", supportedSerialFormats[0]);
                    this.itemCount++;
                    // A zero byte after each serialised item lets the server and restorePim()
                    // split the stream.
                    byteArrayOutputStream.write(0);
                    if (this.cancelled) {
                        return false;
                    }
                    // The counter is not reset between lists, so batches can hold items from
                    // different lists.
                    int i2 = counter + 1;
                    if (i2 % 50 == 0) {
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Log.log("mybuf");
                        Log.log(new String(byteArray, "UTF-8"));
                        uploadData(this.syncType, byteArray);
                        // Clearing the buffer after each upload keeps the next batch from sending
                        // items twice.
                        byteArrayOutputStream.reset();
                        byteArray = null;
                        if (this.cancelled) {
                            return false;
                        }
                    }
                    counter = i2;
                }
            } catch (Exception e) {
                // A read or upload failure cancels the pass; the finally block still closes the
                // list.
                this.cancelled = true;
            } finally {
                try {
                    if (pimList != null) {
                        pimList.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Whatever is left is uploaded once more: 120 items give uploads after 50 and 100 and a
        // last one of 20, and exactly 100 items end with an empty upload.
        try {
            byte[] byteArray2 = byteArrayOutputStream.toByteArray();
            Log.log("mybuf");
            Log.log(new String(byteArray2, "UTF-8"));
            uploadData(this.syncType, byteArray2);
            byteArrayOutputStream.reset();
            byteArray2 = null;
        } catch (Exception e2) {
        }
        // endSync is sent only if nothing cancelled the pass, and the return value reports the
        // same result.
        if (this.cancelled) {
            return false;
        }
        endSync(this.syncType);
        return true;
    }

    protected void restorePim() {
        if (!this.cancelled) {
            StringBuffer stringBuffer = new StringBuffer(new StringBuffer().append(AppConfig.getServerUrl()).append("synceasy?").toString());
            stringBuffer.append(new StringBuffer().append("sid=").append(this.sessionId).append("&").toString());
            stringBuffer.append(new StringBuffer().append("dbdir=").append(getDbDirName(this.syncType)).append("&").toString());
            stringBuffer.append("action=clientrecv");
            setStatus("备份中...");
            PIM instance = PIM.getInstance();
            PIMList openPIMList = null;
            try {
                // Opens the default list of the type for writing, so every restored item goes into
                // that one list.
                openPIMList = instance.openPIMList(this.syncType, PIM.WRITE_ONLY);
                byte[] fetchBytes = SyncUtil.fetchBytes(stringBuffer.toString(), false);
                if (!this.cancelled) {
                    // Only the first 8 bytes are checked for the end marker; a shorter response
                    // throws and cancels through the catch below.
                    String str = new String(fetchBytes, 0, 8);
                    // Each response holds zero-separated items; fetching continues until "<Final/>".
                    while (str.indexOf("<Final/>") != 0) {
                        int start = 0;
                        while (true) {
                            int end = start;
                            // Scans from start to the next zero byte or the end of the buffer; the
                            // item runs from start up to, but not including, end.
                            while (end < fetchBytes.length && fetchBytes[end] != 0) {
                                end++;
                            }
                            // An empty segment ends this response: "A\0B\0" yields A and B, and
                            // then start equals the length, so the next batch is fetched; an empty
                            // item in the middle also ends the batch.
                            if (start == end) {
                                if (!this.cancelled) {
                                    fetchBytes = SyncUtil.fetchBytes(stringBuffer.toString(), false);
                                    str = new String(fetchBytes, 0, 8);
                                } else {
                                    return;
                                }
                                break;
                            }
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fetchBytes, start, end - start);
                            Log.log("write pim item");
                            Log.log(new String(fetchBytes, start, end - start));
                            start = end + 1;
                            PIMItem[] fromSerialFormat = instance.fromSerialFormat(byteArrayInputStream, "UTF-8");
                            // Only the first item decoded from each segment is imported.
                            if (fromSerialFormat != null && fromSerialFormat.length > 0) {
                                // Adds 1 for each successful import, so itemCount counts items
                                // actually written.
                                this.itemCount = importItem(this.syncType, openPIMList, fromSerialFormat[0]) + this.itemCount;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a failed fetch or parse, cancels the restore; the list
                // is still closed below.
                this.cancelled = true;
            } finally {
                try {
                    if (openPIMList != null) {
                        openPIMList.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void uploadData(int type, byte[] payload) {
        String dbDir = "cont";
        if (type == 2) {
            dbDir = "cal";
        } else if (type == 3) {
            dbDir = "task";
        }
        StringBuffer url =
                new StringBuffer(new StringBuffer()
                        .append(AppConfig.getServerUrl()).append("synceasy?").toString());
        url.append(new StringBuffer().append("sid=").append(this.sessionId).append("&").toString());
        url.append(new StringBuffer().append("dbdir=").append(dbDir).append("&").toString());
        url.append("action=clientsend");
        HttpConnection conn = null;
        OutputStream stream = null;
        try {
            try {
                conn = ConnectionOpener.openConnection(url.toString());
                // The batch is sent as the body of a POST to the clientsend action for the type's
                // store.
                conn.setRequestMethod("POST");
                stream = conn.openOutputStream();
                stream.write(payload);
                int statusCode = conn.getResponseCode();
                // On HTTP 200 the stream and connection are closed and the method returns
                // normally.
                if (statusCode == 200) {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                        if (conn != null) {
                            conn.close();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Any other status becomes an IOException so the shared failure path below
                    // handles it.
                    throw new IOException(
                            new StringBuffer().append("HTTP response code: ")
                                    .append(statusCode).toString());
                }
            } catch (Throwable e) {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (conn != null) {
                        conn.close();
                    }
                } catch (Exception e2) {
                }
                // Resources are closed before rethrowing, so the outer handler only has to mark
                // the pass cancelled.
                throw e;
            }
        } catch (Exception e3) {
            // A failed upload sets cancelled, which backupPim() checks after each batch.
            this.cancelled = true;
            try {
                if (stream != null) {
                    stream.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
    }
}

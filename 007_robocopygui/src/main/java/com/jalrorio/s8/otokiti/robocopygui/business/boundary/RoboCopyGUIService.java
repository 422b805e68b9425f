/*
 * Serves the GUI in three ways: fixed option lists for select boxes, saving and loading a
 * RoboCopyGUIBean as gzip-compressed XMLEncoder output, and turning a bean into a ROBOCOPY batch
 * file. load decompresses the whole file and passes the bytes through checkSettings, which lets
 * through only a java/object/void/value element tree describing one RoboCopyGUIBean, and only then
 * hands them to XMLDecoder. The decoded bean's values are copied into the caller's bean by
 * beanCopy, which pairs each field name found by getFieldList with that property's getter and
 * setter. createBatFile writes the ordered argument list from getCommand as one line between @ECHO
 * OFF and PAUSE. The class has no fields, so calls share no state.
 */
package com.jalrorio.s8.otokiti.robocopygui.business.boundary;

import com.jalrorio.s8.otokiti.robocopygui.business.entity.RoboCopyGUIBean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RoboCopyGUIサービス処理
 *
 */
public class RoboCopyGUIService {

    public RoboCopyGUIService(){
    }

    /**
     * /LEVセレクトボックス初期値設定処理
     * 
     * @return レベルセレクトボックス初期値配列
     */
    public String[] getLevSelectValue(){
        // The leading empty string stands for no level; getCommand omits /LEV: whenever the bean's
        // lev is empty, and "3" becomes /LEV:3.
        return new String[] {"","1","2","3","4","5"};
    }

    /**
     * /IPGセレクトボックス初期値設定処理
     * 
     * @return インターパケットギャップセレクトボックス初期値配列
     */
    public String[] getIpgSelectValue(){
        // As with the level list, the empty first entry matches getCommand's isEmpty test that
        // omits /IPG:, while "2000" becomes /IPG:2000.
        return new String[] {"","1000","2000","5000"};
    }

    /**
     * /MTセレクトボックス初期値設定処理
     * 
     * @return マルチスレッドセレクトボックス初期値配列
     */
    public String[] getMtSelectValue(){
        // Unlike the level and gap lists there is no empty entry, so every value here yields an
        // /MT: argument, e.g. "8" gives /MT:8.
        return new String[] {"1","2","4","8","16","32","64","128"};
    }

    /**
     * /Rセレクトボックス初期値設定処理
     * 
     * @return 再実施回数セレクトボックス初期値配列
     */
    public String[] getRSelectValue(){
        // getCommand tests the retry count only for emptiness, not for zero, so "0" still produces
        // /R:0.
        return new String[] {"0","1","10","100","10000","1000000"};
    }

    /**
     * /Wセレクトボックス初期値設定処理
     * 
     * @return 再実施待ち時間セレクトボックス初期値配列
     */
    public String[] getWSelectValue(){
        // Likewise "0" still produces /W:0; only an empty string suppresses the switch.
        return new String[] {"0","5","10","30","60","300"};
    }

    /**
     * ファイル読み込み処理
     * 
     * @param pFile 設定を読み込むファイル
     * @param pGUIBean 設定値を設定するRoboCopyGUIBeanオブジェクト
     * @return 成否
     * @exception IOException IO入出力例外
     * @exception NoSuchMethodException メソッド存在例外
     * @exception InvocationTargetException メソッド呼び出し例外
     * @exception IllegalAccessException メソッドのアクセス例外
     */
    public boolean load(File pFile,RoboCopyGUIBean pGUIBean) throws IOException,NoSuchMethodException,InvocationTargetException,IllegalAccessException {
        // A null or nonexistent file is reported as false before any stream is opened, and
        // pGUIBean is left unchanged.
        if (pFile == null) {
            return false;
        }
        if (!pFile.exists()) {
            return false;
        }
        RoboCopyGUIBean vGUIBean = null;
        byte[] vXml;
        // The whole decompressed content is held in memory because it is parsed twice, first by
        // checkSettings and then by XMLDecoder. A file that is not gzip data makes GZIPInputStream
        // throw IOException here.
        try (FileInputStream vFile = new FileInputStream(pFile); GZIPInputStream vGzip = new GZIPInputStream(vFile)) {
            vXml = vGzip.readAllBytes();
        }
        // This must run before the XMLDecoder is built: XMLDecoder creates objects and calls
        // methods named in the XML, so any element outside the allowed tree fails here as an
        // IOException and nothing is decoded.
        checkSettings(vXml);
        try (XMLDecoder vDecode = new XMLDecoder(new ByteArrayInputStream(vXml))) {
            Object vObj = vDecode.readObject();
            // A document that decodes to anything other than a RoboCopyGUIBean falls through to
            // return false; pGUIBean is written only on this path.
            if (vObj instanceof RoboCopyGUIBean) {
                vGUIBean = (RoboCopyGUIBean)vObj;
                // Values are copied into the caller's bean instead of replacing it, so every
                // holder of that pGUIBean reference sees the loaded settings.
                beanCopy(vGUIBean,pGUIBean);
                return true;
            }
        } catch (Exception excep) {
            throw excep;
        } 
        return false;
    }

    /**
     * 設定ファイルの確認処理（RoboCopyGUIBeanのプロパティ値以外のクラス生成・メソッド呼び出しをXMLDecoderにさせない）
     * 
     * @param pXml 設定ファイルのXML
     * @exception IOException 設定ファイルでない場合
     */
    private void checkSettings(byte[] pXml) throws IOException {
        try {
            SAXParserFactory vFactory = SAXParserFactory.newInstance();
            // Parsing fails on any DOCTYPE declaration, so no entity declared in the file can
            // expand into the text being checked. If the parser does not support this feature,
            // setFeature throws ParserConfigurationException, which also ends up as an
            // IOException.
            vFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            vFactory.newSAXParser().parse(new ByteArrayInputStream(pXml), new DefaultHandler() {
                // Stack of open element names: its top is the parent of the element being started,
                // and endElement pops it, so the stack follows the nesting depth.
                private final Deque<String> vPath = new ArrayDeque<>();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    // The root element sees an empty parent, and that is the only position where
                    // java is accepted.
                    String vParent = vPath.isEmpty() ? "" : vPath.peek();
                    boolean vValid;
                    // Accepted shape: <java> at the root; directly under it <object> whose only
                    // attribute is class naming RoboCopyGUIBean; under object <void> whose single
                    // attribute is property; under void <string>, <boolean> or <null> with no
                    // attributes; and <char> only inside string. Anything else, for example a void
                    // with a method attribute or an object of another class, aborts the parse.
                    switch (qName) {
                    case "java":
                        vValid = vParent.isEmpty();
                        break;
                    case "object":
                        vValid = vParent.equals("java") && attributes.getLength() == 1
                                && RoboCopyGUIBean.class.getName().equals(attributes.getValue("class"));
                        break;
                    case "void":
                        vValid = vParent.equals("object") && attributes.getLength() == 1 && attributes.getValue("property") != null;
                        break;
                    case "string":
                    case "boolean":
                    case "null":
                        vValid = vParent.equals("void") && attributes.getLength() == 0;
                        break;
                    case "char":
                        // Only the parent is checked for char; its attributes are not limited.
                        vValid = vParent.equals("string");
                        break;
                    default:
                        vValid = false;
                    }
                    if (!vValid) {
                        // The message names the rejected element, e.g. "<method>", and becomes the
                        // IOException message thrown out of load.
                        throw new SAXException("RoboCopyGUIの設定ファイルではありません。<" + qName + ">");
                    }
                    vPath.push(qName);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // A rejected element aborts the parse before it is pushed, so each pop matches
                    // an earlier push and the stack never underflows.
                    vPath.pop();
                }
            });
        } catch (ParserConfigurationException | SAXException excep) {
            // Parser setup failures and rejected content both reach the caller as IOException,
            // with the original exception kept as the cause.
            throw new IOException(excep.getMessage(), excep);
        }
    }

    /**
     * ファイル保存処理
     * 
     * @param pFile 設定の保存ファイル
     * @param pGUIBean 設定値の有るRoboCopyGUIBeanオブジェクト
     * @return 成否
     * @exception IOException IO入出力例外
     */
    public boolean save(File pFile,RoboCopyGUIBean pGUIBean) throws IOException {
        // XMLEncoder writes through a buffer into gzip into the file, the same layering load reads
        // back; closing the encoder closes all three streams and finishes the gzip data. An
        // existing file is overwritten.
        try(XMLEncoder vEncode = new XMLEncoder(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(pFile))))){
            vEncode.writeObject(pGUIBean);
            vEncode.flush();
            return true;
        } catch (Exception excep) {
            throw excep;
        }
    }    

    /**
     * フィールド名一覧を取得する
     * 
     * @param pClass 対象クラス
     * @return フィールド名一覧
     */
    public List<String> getFieldList(Class<?> pClass){
        // Starts with a fresh list, which the private overload fills and returns.
        List<String> vFieldList = new ArrayList<String>();
        return getFieldList(pClass, vFieldList);
    }

    /**
     * フィールド名一覧を取得する
     * 
     * @param pClass 対象クラス
     * @param pFieldList フィールド一覧
     * @return フィールド名一覧
     */
    private List<String> getFieldList(Class<?> pClass, List<String> pFieldList) {
        // The recursion stops when getSuperclass returns null, after Object or for an interface or
        // primitive type.
        if (pClass == null) {
            return pFieldList;
        }
        // Only this class's own fields, private ones included; inherited fields come from the
        // recursive call, so a subclass's names come before its superclass's.
        Field[] vFieldArray = pClass.getDeclaredFields();
        if (vFieldArray != null) {
            // A name already collected from a subclass is skipped, so a shadowed field appears
            // once: a class with fields s and t extending one with s and u gives s, t, u.
            Stream.of(vFieldArray).
                    filter(field -> !pFieldList.contains(field.getName())).
                    forEach(field -> pFieldList.add(field.getName()));
        }
        // The result is ignored because the same list is filled in place.
        getFieldList(pClass.getSuperclass(), pFieldList);
        return pFieldList;
    }

    /**
     * Bean内プロパティを別のBeanへ値をコピーする
     * 
     * @param pSrc コピー元
     * @param pDest コピー先
     */
    public void beanCopy(Object pSrc, Object pDest) {
        // Every field name of pSrc's class and its superclasses is treated as a bean property
        // name.
        List<String> vFields = getFieldList(pSrc.getClass());
        if (vFields != null) {
            vFields.stream().forEach(field -> {
                try {
                    // The descriptor expects setX and getX (or isX for a boolean) for field x,
                    // e.g. copyD needs getCopyD and setCopyD. A field without both throws
                    // IntrospectionException and is skipped, as is any getter or setter call that
                    // fails, and copying goes on with the next field.
                    PropertyDescriptor vPropDesc = new PropertyDescriptor(field ,pSrc.getClass());
                    Method vNameGetter = vPropDesc.getReadMethod();
                    Method vNameSetter = vPropDesc.getWriteMethod();
                    // The setter comes from pSrc's class, so pDest must be an instance of that
                    // class; otherwise invoke throws IllegalArgumentException, which this catch
                    // does not handle. The value is passed as the same reference, not duplicated.
                    vNameSetter.invoke(pDest,vNameGetter.invoke(pSrc, new Object[0]));
                } catch (IntrospectionException | InvocationTargetException | IllegalAccessException exception) {
                }
            });
        }
    }

    /**
     * パラメータからバッチファイルを作成する
     * 
     * @param pGUIBean RoboCopyGUIBean
     * @param pBatFile 出力先バッチファイル
     * @exception IOException IO入出力例外
     */
    public void createBatFile(RoboCopyGUIBean pGUIBean,File pBatFile) throws IOException {
        List<String> vCommand = getCommand(pGUIBean);
        StringBuilder vBat = new StringBuilder();
        // @ECHO OFF keeps cmd from echoing the command line, and the closing PAUSE waits for a key
        // press after ROBOCOPY ends.
        vBat.append("@ECHO OFF");
        vBat.append(System.lineSeparator());
        // Each argument is followed by a space, so ROBOCOPY, "C:\a", "D:\b" and /S become one line
        // ending in a trailing space.
        vCommand.stream().forEach(command -> vBat.append(command + " "));
        vBat.append(System.lineSeparator());
        vBat.append("PAUSE");
        vBat.append(System.lineSeparator());
        String vBatString = vBat.toString();
        try (BufferedOutputStream vFileOutputStream = new BufferedOutputStream(new FileOutputStream(pBatFile))) {
            // Characters in the text that MS932 cannot encode are written as the charset's
            // replacement byte. An existing batch file is overwritten.
            vFileOutputStream.write(vBatString.getBytes("MS932"));
        } catch (IOException vExcep) {
            throw vExcep;
        }
    }

    /**
     * パラメータからコマンドを引数へ変換する
     * 
     * @param pGUIBean RoboCopyGUIBean
     * @return コマンド引数のList
     */
    private List<String> getCommand(RoboCopyGUIBean pGUIBean){
        // /MAXLAD and /MINLAD dates are written as eight digits: year, month, then day.
        DateTimeFormatter vFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        List<String> vCommand = new ArrayList<>();
        // getCommand fixes the argument order: ROBOCOPY, source, destination, file pattern, then
        // each switch in the order tested below. Empty strings and false flags add nothing.
        vCommand.add("ROBOCOPY");

        // Source and destination are wrapped in double quotes so a path with spaces stays one
        // argument, while the file pattern is added without quotes. The string getters tested with
        // isEmpty must not return null.
        if (!pGUIBean.getSource().isEmpty()) {
            vCommand.add(new StringBuilder().append("\"").append(pGUIBean.getSource()).append("\"").toString());
        }
        if (!pGUIBean.getDestination().isEmpty()) {
            vCommand.add(new StringBuilder().append("\"").append(pGUIBean.getDestination()).append("\"").toString());
        }
        if (!pGUIBean.getFile().isEmpty()) {
            vCommand.add(pGUIBean.getFile());
        }
        if (pGUIBean.getS()) {
            vCommand.add("/S");
        }
        if (pGUIBean.getE()) {
            vCommand.add("/E");
        }
        if (!pGUIBean.getLev().isEmpty()) {
            vCommand.add(new StringBuilder().append("/LEV:").append(pGUIBean.getLev()).toString());
        }
        if (pGUIBean.getZ()) {
            vCommand.add("/Z");
        }
        if (pGUIBean.getB()) {
            vCommand.add("/B");
        }
        if (pGUIBean.getZb()) {
            vCommand.add("/ZB");
        }
        if (pGUIBean.getEfsraw()) {
            vCommand.add("/EFSRAW");
        }
        // The composite switch appears only when at least one letter is set, and letters always
        // follow the order D, A, T, S, O, U; copyD with copyT gives /COPY:DT.
        if (pGUIBean.getCopyD() || pGUIBean.getCopyA() || pGUIBean.getCopyT()
                || pGUIBean.getCopyS() || pGUIBean.getCopyO() || pGUIBean.getCopyU()) {
           StringBuilder vSb = new StringBuilder();
            vSb.append("/COPY:");
            if (pGUIBean.getCopyD()) {
                vSb.append("D");
            }
            if (pGUIBean.getCopyA()) {
                vSb.append("A");
            }
            if (pGUIBean.getCopyT()) {
                vSb.append("T");
            }
            if (pGUIBean.getCopyS()) {
                vSb.append("S");
            }
            if (pGUIBean.getCopyO()) {
                vSb.append("O");
            }
            if (pGUIBean.getCopyU()) {
                vSb.append("U");
            }
            vCommand.add(vSb.toString());
        }
        if (pGUIBean.getNodcopy()) {
            vCommand.add("/NODCOPY");
        }
        // Same scheme with D, A, T; only dcopyA set gives /DCOPY:A.
        if (pGUIBean.getDcopyD() || pGUIBean.getDcopyA() || pGUIBean.getDcopyT()) {
            StringBuilder vSb = new StringBuilder();
            vSb.append("/DCOPY:");
            if (pGUIBean.getDcopyD()) {
                vSb.append("D");
            }
            if (pGUIBean.getDcopyA()) {
                vSb.append("A");
            }
            if (pGUIBean.getDcopyT()) {
                vSb.append("T");
            }
            vCommand.add(vSb.toString());
        }
        if (pGUIBean.getSec()) {
            vCommand.add("/SEC");
        }
        if (pGUIBean.getCopyAll()) {
            vCommand.add("/COPYALL");
        }
        if (pGUIBean.getNoCopy()) {
            vCommand.add("/NOCOPY");
        }
        if (pGUIBean.getSecFix()) {
            vCommand.add("/SECFIX");
        }
        if (pGUIBean.getTimFix()) {
            vCommand.add("/TIMFIX");
        }
        if (pGUIBean.getPurge()) {
            vCommand.add("/PURGE");
        }
        if (pGUIBean.getMir()) {
            vCommand.add("/MIR");
        }
        if (pGUIBean.getMov()) {
            vCommand.add("/MOV");
        }
        if (pGUIBean.getMove()) {
            vCommand.add("/MOVE");
        }
        if (pGUIBean.getCreate()) {
            vCommand.add("/CREATE");
        }
        if (pGUIBean.getFat()) {
            vCommand.add("/FAT");
        }
        if (pGUIBean.getF256()) {
            vCommand.add("/256");
        }
        if (!pGUIBean.getIpg().isEmpty()) {
            vCommand.add(new StringBuilder().append("/IPG:").append(pGUIBean.getIpg()).toString());
        }
        if (pGUIBean.getSl()) {
            vCommand.add("/SL");
        }
        if (!pGUIBean.getMt().isEmpty()) {
            vCommand.add(new StringBuilder().append("/MT:").append(pGUIBean.getMt()).toString());
        }
        if (pGUIBean.getA()) {
            vCommand.add("/A");
        }
        if (pGUIBean.getM()) {
            vCommand.add("/M");
        }
        // Letters follow the order R, A, S, H, C, N, E, T, O whatever is selected; iar with iah
        // gives /IA:RH.
        if (pGUIBean.getIar() || pGUIBean.getIaa() || pGUIBean.getIas()
                || pGUIBean.getIah() || pGUIBean.getIac() || pGUIBean.getIan()
                || pGUIBean.getIae() || pGUIBean.getIat() || pGUIBean.getIao()) {
            StringBuilder vSb = new StringBuilder();
            vSb.append("/IA:");
            if (pGUIBean.getIar()) {
                vSb.append("R");
            }
            if (pGUIBean.getIaa()) {
                vSb.append("A");
            }
            if (pGUIBean.getIas()) {
                vSb.append("S");
            }
            if (pGUIBean.getIah()) {
                vSb.append("H");
            }
            if (pGUIBean.getIac()) {
                vSb.append("C");
            }
            if (pGUIBean.getIan()) {
                vSb.append("N");
            }
            if (pGUIBean.getIae()) {
                vSb.append("E");
            }
            if (pGUIBean.getIat()) {
                vSb.append("T");
            }
            if (pGUIBean.getIao()) {
                vSb.append("O");
            }
            vCommand.add(vSb.toString());
        }
        // Same letter order for exclusion; xah alone gives /XA:H.
        if (pGUIBean.getXar() || pGUIBean.getXaa() || pGUIBean.getXas()
                || pGUIBean.getXah() || pGUIBean.getXac() || pGUIBean.getXan()
                || pGUIBean.getXae() || pGUIBean.getXat() || pGUIBean.getXao()) {
            StringBuilder vSb = new StringBuilder();
            vSb.append("/XA:");
            if (pGUIBean.getXar()) {
                vSb.append("R");
            }
            if (pGUIBean.getXaa()) {
                vSb.append("A");
            }
            if (pGUIBean.getXas()) {
                vSb.append("S");
            }
            if (pGUIBean.getXah()) {
                vSb.append("H");
            }
            if (pGUIBean.getXac()) {
                vSb.append("C");
            }
            if (pGUIBean.getXan()) {
                vSb.append("N");
            }
            if (pGUIBean.getXae()) {
                vSb.append("E");
            }
            if (pGUIBean.getXat()) {
                vSb.append("T");
            }
            if (pGUIBean.getXao()) {
                vSb.append("O");
            }
            vCommand.add(vSb.toString());
        }
        if (!pGUIBean.getXf().isEmpty()) {
            // The whole field text goes inside one pair of quotes after a space, so *.tmp becomes
            // /XF "*.tmp" and stays a single argument.
            vCommand.add(new StringBuilder().append("/XF \"").append(pGUIBean.getXf()).append("\"").toString());
        }
        if (!pGUIBean.getXd().isEmpty()) {
            vCommand.add(new StringBuilder().append("/XD \"").append(pGUIBean.getXd()).append("\"").toString());
        }
        if (pGUIBean.getXc()) {
            vCommand.add("/XC");
        }
        if (pGUIBean.getXn()) {
            vCommand.add("/XN");
        }
        if (pGUIBean.getXo()) {
            vCommand.add("/XO");
        }
        if (pGUIBean.getXx()) {
            vCommand.add("/XX");
        }
        if (pGUIBean.getXl()) {
            vCommand.add("/XL");
        }
        if (pGUIBean.getIs()) {
            vCommand.add("/IS");
        }
        if (pGUIBean.getIt()) {
            vCommand.add("/IT");
        }
        // Size and age values are copied unchecked after the colon; max "1000" gives /MAX:1000.
        if (!pGUIBean.getMax().isEmpty()) {
            vCommand.add(new StringBuilder().append("/MAX:").append(pGUIBean.getMax()).toString());
        }
        if (!pGUIBean.getMin().isEmpty()) {
            vCommand.add(new StringBuilder().append("/MIN:").append(pGUIBean.getMin()).toString());
        }
        if (!pGUIBean.getMaxage().isEmpty()) {
            vCommand.add(new StringBuilder().append("/MAXAGE:").append(pGUIBean.getMaxage()).toString());
        }
        if (!pGUIBean.getMinage().isEmpty()) {
            vCommand.add(new StringBuilder().append("/MINAGE:").append(pGUIBean.getMinage()).toString());
        }
        // The date switches test for null rather than emptiness, and the value must carry year,
        // month and day fields for the formatter.
        if (pGUIBean.getMaxlad() != null) {
            vCommand.add(new StringBuilder().append("/MAXLAD:").append(vFormatter.format(pGUIBean.getMaxlad())).toString());
        }
        if (pGUIBean.getMinlad() != null) {
            vCommand.add(new StringBuilder().append("/MINLAD:").append(vFormatter.format(pGUIBean.getMinlad())).toString());
        }
        if (pGUIBean.getXj()) {
            vCommand.add("/XJ");
        }
        if (pGUIBean.getFft()) {
            vCommand.add("/FFT");
        }
        if (pGUIBean.getDst()) {
            vCommand.add("/DST");
        }
        if (pGUIBean.getXjd()) {
            vCommand.add("/XJD");
        }
        if (pGUIBean.getXjf()) {
            vCommand.add("/XJF");
        }
        // Values from the retry and wait lists give arguments such as /R:10 and /W:30.
        if (!pGUIBean.getR().isEmpty()) {
            vCommand.add(new StringBuilder().append("/R:").append(pGUIBean.getR()).toString());
        }
        if (!pGUIBean.getW().isEmpty()) {
            vCommand.add(new StringBuilder().append("/W:").append(pGUIBean.getW()).toString());
        }
        if (pGUIBean.getL()) {
            vCommand.add("/L");
        }
        if (pGUIBean.getX()) {
            vCommand.add("/X");
        }
        if (pGUIBean.getV()) {
            vCommand.add("/V");
        }
        if (pGUIBean.getTs()) {
            vCommand.add("/TS");
        }
        if (pGUIBean.getFp()) {
            vCommand.add("/FP");
        }
        if (pGUIBean.getBytes()) {
            vCommand.add("/BYTES");
        }
        if (pGUIBean.getNs()) {
            vCommand.add("/NS");
        }
        if (pGUIBean.getNc()) {
            vCommand.add("/NC");
        }
        if (pGUIBean.getNfl()) {
            vCommand.add("/NFL");
        }
        if (pGUIBean.getNdl()) {
            vCommand.add("/NDL");
        }
        if (pGUIBean.getNp()) {
            vCommand.add("/NP");
        }
        if (pGUIBean.getEta()) {
            vCommand.add("/ETA");
        }
        if (!pGUIBean.getLog().isEmpty()) {
            // The log path is quoted after the colon, e.g. /LOG:"C:\x.log", so spaces in it are
            // kept.
            vCommand.add(new StringBuilder().append("/LOG:\"").append(pGUIBean.getLog()).append("\"").toString());
        }
        if (!pGUIBean.getUnilog().isEmpty()) {
            vCommand.add(new StringBuilder().append("/UNILOG:\"").append(pGUIBean.getUnilog()).append("\"").toString());
        }
        if (pGUIBean.getTee()) {
            vCommand.add("/TEE");
        }
        if (pGUIBean.getNjh()) {
            vCommand.add("/NJH");
        }
        if (pGUIBean.getNjs()) {
            vCommand.add("/NJS");
        }

        // A new list is built on each call, and createBatFile reads it once.
        return vCommand;
    }
}

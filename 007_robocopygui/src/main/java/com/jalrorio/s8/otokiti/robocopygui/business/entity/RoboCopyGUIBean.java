/*
 * Wraps the property objects inherited from RoboCopyGUIProperty in JavaBeans-style getter and
 * setter pairs, so callers can read and write each form option as a plain String, boolean or
 * LocalDate value. The class declares no fields of its own. Every accessor calls the matching
 * xxxProperty() method of the superclass and then get() or set() on the result, so a value written
 * here is the value held by that property object. No accessor validates, trims or converts its
 * argument, and the calls can be made in any order.
 */
package com.jalrorio.s8.otokiti.robocopygui.business.entity;

import java.time.LocalDate;

/**
 * To add an option, first add its property method to the superclass, then add a pair here that
 * follows the same pattern. Under JavaBeans naming the accessor name gives the property name, so
 * getCopyAll maps to copyAll. Because both accessors of a pair go through one property method,
 * setCopyAll(true) followed by getCopyAll() yields true.
 */
public class RoboCopyGUIBean extends RoboCopyGUIProperty {

	/**
	 * Source and destination are kept as raw text and handed to the property exactly as given, so
	 * an empty path is stored like any other. Any check that a path is present or valid has to
	 * happen in the calling code.
	 */
	public String getSource() {
		return sourceProperty().get();
	}

	public void setSource(String source) {
		sourceProperty().set(source);
	}

	public String getDestination() {
		return destinationProperty().get();
	}

	public void setDestination(String destination) {
		destinationProperty().set(destination);
	}

	public String getFile() {
		return fileProperty().get();
	}

	public void setFile(String file) {
		fileProperty().set(file);
	}

	/**
	 * Boolean options use the get prefix rather than is. JavaBeans naming accepts getX for a
	 * primitive boolean, so getS and setS still pair up as a property named s.
	 */
	public boolean getS() {
		return sProperty().get();
	}

	public void setS(boolean s) {
		sProperty().set(s);
	}

	public boolean getE() {
		return eProperty().get();
	}

	public void setE(boolean e) {
		eProperty().set(e);
	}

	/**
	 * Lev is stored as a String, as are ipg, mt, max, min, maxage, minage, r and w. Whatever
	 * format these values need is not checked here; a malformed value is stored unchanged.
	 */
	public String getLev() {
		return levProperty().get();
	}

	public void setLev(String lev) {
		levProperty().set(lev);
	}

	public boolean getZ() {
		return zProperty().get();
	}

	public void setZ(boolean z) {
		zProperty().set(z);
	}

	public boolean getB() {
		return bProperty().get();
	}

	public void setB(boolean b) {
		bProperty().set(b);
	}

	public boolean getZb() {
		return zbProperty().get();
	}

	public void setZb(boolean zb) {
		zbProperty().set(zb);
	}

	public boolean getEfsraw() {
		return efsrawProperty().get();
	}

	public void setEfsraw(boolean efsraw) {
		efsrawProperty().set(efsraw);
	}

	/**
	 * The copy* flags, like the dcopy* flags further down, read and write only their own property
	 * through this class. Setting one does not call any other setter in this bean.
	 */
	public boolean getCopyD() {
		return copyDProperty().get();
	}

	public void setCopyD(boolean copyD) {
		copyDProperty().set(copyD);
	}

	public boolean getCopyA() {
		return copyAProperty().get();
	}

	public void setCopyA(boolean copyA) {
		copyAProperty().set(copyA);
	}

	public boolean getCopyT() {
		return copyTProperty().get();
	}

	public void setCopyT(boolean copyT) {
		copyTProperty().set(copyT);
	}

	public boolean getCopyS() {
		return copySProperty().get();
	}

	public void setCopyS(boolean copyS) {
		copySProperty().set(copyS);
	}

	public boolean getCopyO() {
		return copyOProperty().get();
	}

	public void setCopyO(boolean copyO) {
		copyOProperty().set(copyO);
	}
	
	public boolean getCopyU() {
		return copyUProperty().get();
	}

	public void setCopyU(boolean copyU) {
		copyUProperty().set(copyU);
	}

	public boolean getNodcopy() {
		return nodcopyProperty().get();
	}

	public void setNodcopy(boolean nodcopy) {
		nodcopyProperty().set(nodcopy);
	}

	public boolean getDcopyD() {
		return dcopyDProperty().get();
	}

	public void setDcopyD(boolean dcopyD) {
		dcopyDProperty().set(dcopyD);
	}

	public boolean getDcopyA() {
		return dcopyAProperty().get();
	}

	public void setDcopyA(boolean dcopyA) {
		dcopyAProperty().set(dcopyA);
	}

	public boolean getDcopyT() {
		return dcopyTProperty().get();
	}

	public void setDcopyT(boolean dcopyT) {
		dcopyTProperty().set(dcopyT);
	}
	
	/**
	 * Sec, copyAll and noCopy are separate booleans with separate properties. This class makes no
	 * attempt to keep them consistent with the individual copy* flags, so any combination can be
	 * stored.
	 */
	public boolean getSec() {
		return secProperty().get();
	}

	public void setSec(boolean sec) {
		secProperty().set(sec);
	}

	public boolean getCopyAll() {
		return copyAllProperty().get();
	}

	public void setCopyAll(boolean copyAll) {
		copyAllProperty().set(copyAll);
	}

	public boolean getNoCopy() {
		return noCopyProperty().get();
	}

	public void setNoCopy(boolean noCopy) {
		noCopyProperty().set(noCopy);
	}

	public boolean getSecFix() {
		return secFixProperty().get();
	}

	public void setSecFix(boolean secFix) {
		secFixProperty().set(secFix);
	}

	public boolean getTimFix() {
		return timFixProperty().get();
	}

	public void setTimFix(boolean timFix) {
		timFixProperty().set(timFix);
	}

	/**
	 * Purge and mir are set independently here. Setting either one calls no other setter, so
	 * enforcing any combination is left to code outside this bean.
	 */
	public boolean getPurge() {
		return purgeProperty().get();
	}

	public void setPurge(boolean purge) {
		purgeProperty().set(purge);
	}

	public boolean getMir() {
		return mirProperty().get();
	}

	public void setMir(boolean mir) {
		mirProperty().set(mir);
	}

	/**
	 * Mov and move are two distinct properties with distinct accessors despite their similar
	 * names. Writing one never touches the other, so code that reads them must pick the intended
	 * pair.
	 */
	public boolean getMov() {
		return movProperty().get();
	}

	public void setMov(boolean mov) {
		movProperty().set(mov);
	}

	public boolean getMove() {
		return moveProperty().get();
	}

	public void setMove(boolean move) {
		moveProperty().set(move);
	}

	public boolean getCreate() {
		return createProperty().get();
	}

	public void setCreate(boolean create) {
		createProperty().set(create);
	}

	public boolean getFat() {
		return fatProperty().get();
	}

	public void setFat(boolean fat) {
		fatProperty().set(fat);
	}

	/**
	 * Under JavaBeans decapitalization, getF256 maps to a property named f256. The digit suffix is
	 * part of the name and does not index into anything.
	 */
	public boolean getF256() {
		return f256Property().get();
	}

	public void setF256(boolean f256) {
		f256Property().set(f256);
	}

	/**
	 * Ipg is held as text like lev and mt, so the calling code must parse or check it before use.
	 */
	public String getIpg() {
		return ipgProperty().get();
	}

	public void setIpg(String ipg) {
		ipgProperty().set(ipg);
	}

	public boolean getSl() {
		return slProperty().get();
	}

	public void setSl(boolean sl) {
		slProperty().set(sl);
	}

	public String getMt() {
		return mtProperty().get();
	}

	public void setMt(String mt) {
		mtProperty().set(mt);
	}

	/**
	 * Each single-letter pair, such as getA and setA, goes through its own property method, here
	 * aProperty(). It shares nothing with the longer-named options.
	 */
	public boolean getA() {
		return aProperty().get();
	}

	public void setA(boolean a) {
		aProperty().set(a);
	}

	public boolean getM() {
		return mProperty().get();
	}

	public void setM(boolean m) {
		mProperty().set(m);
	}

	/**
	 * The ia* group has nine flags with the suffixes r, a, s, h, c, n, e, t and o. The xa* group
	 * below repeats the same nine suffixes. Each accessor in both groups touches only its own
	 * property, so a flag in one group is independent of its twin in the other.
	 */
	public boolean getIar() {
		return iarProperty().get();
	}

	public void setIar(boolean iar) {
		iarProperty().set(iar);
	}

	public boolean getIaa() {
		return iaaProperty().get();
	}

	public void setIaa(boolean iaa) {
		iaaProperty().set(iaa);
	}

	public boolean getIas() {
		return iasProperty().get();
	}

	public void setIas(boolean ias) {
		iasProperty().set(ias);
	}

	public boolean getIah() {
		return iahProperty().get();
	}

	public void setIah(boolean iah) {
		iahProperty().set(iah);
	}

	public boolean getIac() {
		return iacProperty().get();
	}

	public void setIac(boolean iac) {
		iacProperty().set(iac);
	}

	public boolean getIan() {
		return ianProperty().get();
	}

	public void setIan(boolean ian) {
		ianProperty().set(ian);
	}

	public boolean getIae() {
		return iaeProperty().get();
	}

	public void setIae(boolean iae) {
		iaeProperty().set(iae);
	}

	public boolean getIat() {
		return iatProperty().get();
	}

	public void setIat(boolean iat) {
		iatProperty().set(iat);
	}

	public boolean getIao() {
		return iaoProperty().get();
	}

	public void setIao(boolean iao) {
		iaoProperty().set(iao);
	}

	/**
	 * The xa* accessors mirror the ia* ones one-to-one. When adding or renaming a suffix, change
	 * both groups and their superclass properties together to keep them aligned.
	 */
	public boolean getXar() {
		return xarProperty().get();
	}

	public void setXar(boolean xar) {
		xarProperty().set(xar);
	}

	public boolean getXaa() {
		return xaaProperty().get();
	}

	public void setXaa(boolean xaa) {
		xaaProperty().set(xaa);
	}

	public boolean getXas() {
		return xasProperty().get();
	}

	public void setXas(boolean xas) {
		xasProperty().set(xas);
	}

	public boolean getXah() {
		return xahProperty().get();
	}

	public void setXah(boolean xah) {
		xahProperty().set(xah);
	}

	public boolean getXac() {
		return xacProperty().get();
	}

	public void setXac(boolean xac) {
		xacProperty().set(xac);
	}

	public boolean getXan() {
		return xanProperty().get();
	}

	public void setXan(boolean xan) {
		xanProperty().set(xan);
	}

	public boolean getXae() {
		return xaeProperty().get();
	}

	public void setXae(boolean xae) {
		xaeProperty().set(xae);
	}

	public boolean getXat() {
		return xatProperty().get();
	}

	public void setXat(boolean xat) {
		xatProperty().set(xat);
	}

	public boolean getXao() {
		return xaoProperty().get();
	}

	public void setXao(boolean xao) {
		xaoProperty().set(xao);
	}

	/**
	 * Xf and xd are Strings, unlike the boolean flags around them. Their content goes into the
	 * property unchanged, with no splitting or checking done here.
	 */
	public String getXf() {
		return xfProperty().get();
	}

	public void setXf(String xf) {
		xfProperty().set(xf);
	}

	public String getXd() {
		return xdProperty().get();
	}

	public void setXd(String xd) {
		xdProperty().set(xd);
	}

	public boolean getXc() {
		return xcProperty().get();
	}

	public void setXc(boolean xc) {
		xcProperty().set(xc);
	}

	public boolean getXn() {
		return xnProperty().get();
	}

	public void setXn(boolean xn) {
		xnProperty().set(xn);
	}

	public boolean getXo() {
		return xoProperty().get();
	}

	public void setXo(boolean xo) {
		xoProperty().set(xo);
	}

	public boolean getXx() {
		return xxProperty().get();
	}

	public void setXx(boolean xx) {
		xxProperty().set(xx);
	}

	public boolean getXl() {
		return xlProperty().get();
	}

	public void setXl(boolean xl) {
		xlProperty().set(xl);
	}

	/**
	 * Under JavaBeans rules getIs maps to a property named is, not to an is-prefixed getter. Bean
	 * tools therefore see it as an ordinary boolean property.
	 */
	public boolean getIs() {
		return isProperty().get();
	}

	public void setIs(boolean is) {
		isProperty().set(is);
	}

	public boolean getIt() {
		return itProperty().get();
	}

	public void setIt(boolean it) {
		itProperty().set(it);
	}

	/**
	 * Max, min, maxage and minage are held as Strings. No numeric range or ordering between max
	 * and min is enforced here, so max may hold a value below min.
	 */
	public String getMax() {
		return maxProperty().get();
	}

	public void setMax(String max) {
		maxProperty().set(max);
	}

	public String getMin() {
		return minProperty().get();
	}

	public void setMin(String min) {
		minProperty().set(min);
	}

	public String getMaxage() {
		return maxageProperty().get();
	}

	public void setMaxage(String maxage) {
		maxageProperty().set(maxage);
	}

	public String getMinage() {
		return minageProperty().get();
	}

	public void setMinage(String minage) {
		minageProperty().set(minage);
	}

	/**
	 * Maxlad and minlad are the only LocalDate options and the sole use of the java.time import.
	 * Dates pass through as LocalDate objects; no conversion to text happens in this class.
	 */
	public LocalDate getMaxlad() {
		return maxladProperty().get();
	}

	public void setMaxlad(LocalDate maxlad) {
		maxladProperty().set(maxlad);
	}

	public LocalDate getMinlad() {
		return minladProperty().get();
	}

	public void setMinlad(LocalDate minlad) {
		minladProperty().set(minlad);
	}

	public boolean getXj() {
		return xjProperty().get();
	}

	public void setXj(boolean xj) {
		xjProperty().set(xj);
	}

	public boolean getFft() {
		return fftProperty().get();
	}

	public void setFft(boolean fft) {
		fftProperty().set(fft);
	}

	public boolean getDst() {
		return dstProperty().get();
	}

	public void setDst(boolean dst) {
		dstProperty().set(dst);
	}

	public boolean getXjd() {
		return xjdProperty().get();
	}

	public void setXjd(boolean xjd) {
		xjdProperty().set(xjd);
	}

	public boolean getXjf() {
		return xjfProperty().get();
	}

	public void setXjf(boolean xjf) {
		xjfProperty().set(xjf);
	}

	/**
	 * R and w are stored as text like the other value options, so a non-numeric entry is kept as
	 * given.
	 */
	public String getR() {
		return rProperty().get();
	}

	public void setR(String r) {
		rProperty().set(r);
	}

	public String getW() {
		return wProperty().get();
	}

	public void setW(String w) {
		wProperty().set(w);
	}

	/**
	 * L, x and v are plain boolean pairs with the same get prefix convention as the other flags.
	 */
	public boolean getL() {
		return lProperty().get();
	}

	public void setL(boolean l) {
		lProperty().set(l);
	}

	public boolean getX() {
		return xProperty().get();
	}

	public void setX(boolean x) {
		xProperty().set(x);
	}

	public boolean getV() {
		return vProperty().get();
	}

	public void setV(boolean v) {
		vProperty().set(v);
	}

	public boolean getTs() {
		return tsProperty().get();
	}

	public void setTs(boolean ts) {
		tsProperty().set(ts);
	}

	public boolean getFp() {
		return fpProperty().get();
	}

	public void setFp(boolean fp) {
		fpProperty().set(fp);
	}

	/**
	 * Despite the name, getBytes returns a boolean flag, not byte data as String.getBytes does.
	 * Callers must not expect an array from it.
	 */
	public boolean getBytes() {
		return bytesProperty().get();
	}

	public void setBytes(boolean bytes) {
		bytesProperty().set(bytes);
	}

	public boolean getNs() {
		return nsProperty().get();
	}

	public void setNs(boolean ns) {
		nsProperty().set(ns);
	}

	public boolean getNc() {
		return ncProperty().get();
	}

	public void setNc(boolean nc) {
		ncProperty().set(nc);
	}

	public boolean getNfl() {
		return nflProperty().get();
	}

	public void setNfl(boolean nfl) {
		nflProperty().set(nfl);
	}

	public boolean getNdl() {
		return ndlProperty().get();
	}

	public void setNdl(boolean ndl) {
		ndlProperty().set(ndl);
	}

	public boolean getNp() {
		return npProperty().get();
	}

	public void setNp(boolean np) {
		npProperty().set(np);
	}

	public boolean getEta() {
		return etaProperty().get();
	}

	public void setEta(boolean eta) {
		etaProperty().set(eta);
	}

	/**
	 * Log and unilog hold text as given; this class does not check that the named location exists
	 * or can be written.
	 */
	public String getLog() {
		return logProperty().get();
	}

	public void setLog(String log) {
		logProperty().set(log);
	}

	public String getUnilog() {
		return unilogProperty().get();
	}

	public void setUnilog(String unilog) {
		unilogProperty().set(unilog);
	}

	/**
	 * Tee and the nj* flags below follow the same pattern as the rest. Each pair reads and writes
	 * exactly one property of the superclass.
	 */
	public boolean getTee() {
		return teeProperty().get();
	}

	public void setTee(boolean tee) {
		teeProperty().set(tee);
	}

	public boolean getNjh() {
		return njhProperty().get();
	}

	public void setNjh(boolean njh) {
		njhProperty().set(njh);
	}

	/**
	 * The last pair in the class. A new option added below it needs only a matching property
	 * method in RoboCopyGUIProperty.
	 */
	public boolean getNjs() {
		return njsProperty().get();
	}

	public void setNjs(boolean njs) {
		njsProperty().set(njs);
	}

}
